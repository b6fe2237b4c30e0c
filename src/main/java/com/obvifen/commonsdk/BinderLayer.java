package com.obvifen.commonsdk;

/**
 * The common SDK's handle that a plug-in is given in onCreate.
 */
public class BinderLayer {
}
