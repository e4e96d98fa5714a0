package com.evberio.clm.fileupload;

public final class R {

	private R() {
		// Forbidden being instantiated.
	}

	public static final class drawable {

		private drawable() {
			// Forbidden being instantiated.
		}

		public static final int ic_launcher = 0x7f08013d;
	}

	public static final class string {

		private string() {
			// Forbidden being instantiated.
		}

		/** Application name. **/
		public static final int app_name = 0x7f0f0047;
	}

	public static final class style {

		private style() {
			// Forbidden being instantiated.
		}

		public static final int AppBaseTheme = 0x7f10000b;
		public static final int AppTheme = 0x7f10000d;
	}

}
