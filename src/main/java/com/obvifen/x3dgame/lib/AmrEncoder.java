package com.obvifen.x3dgame.lib;

/**
 * PCM (8 kHz, 16 bit, mono) to an AMR-NB file, by the platform's encoder.
 */
public class AmrEncoder {

	/** 0 on success, -1 when the file could not be read, encoded or written. */
	public static int Pcm2Amr(String pcmPath, String amrPath) {
		try {
			// Any exception from the conversion gives -1, and its trace is printed.
			IflytekSoundRecorderHelper.PcmToAmr(pcmPath, amrPath);
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}
}
