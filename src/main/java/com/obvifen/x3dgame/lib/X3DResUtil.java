package com.obvifen.x3dgame.lib;

import cn.obvifen.sdk.common.utils.ResUtil;

/**
 * The game shell's name for ResUtil: getId, getLayoutId, getStringId and getDrawableId look a
 * resource up by name in the app's package.
 */
public class X3DResUtil extends ResUtil {
}
