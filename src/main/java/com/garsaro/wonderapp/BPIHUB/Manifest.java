package com.garsaro.wonderapp.BPIHUB;

/**
 * Class containing all the permission used by your application. You will use it to give name to the permission when you register them on the manifest.
 */
public final class Manifest {

	/**
	 * Permission for the notification process.
	 */
	public static final class permission {
		/**
		 * Custom permission name registered in the manifest for receiving push messages through
		 * C2D.
		 */
		public static final String C2D_MESSAGE = "com.garsaro.android.permission.C2D_MESSAGE";
	}
}
