package com.belravel.nativemedia;

public final class R {
    /**
     * Should not be instantiated.
     */
    private R()
    {
    }

    public static final class style
    {
        private style()
        {
        }

        public static final int AppBaseTheme = 2131886086;

        public static final int AppTheme = 2131886087;
    }
    public static final class string
    {
        /**
         * Should not be instantiated.
         */
        private string()
        {
        }

        public static final int app_name = 2131821255;
    }
    public static final class drawable
    {
        /*
          Should not be instantiated.
         */
        private drawable()
        {
        }

        public static final int ycxrm_ic_launcher = 2131232412;
    }

}
