package com.galrator.app.umkm.seller;

public final class R {
    private R() {}
    public static final class color { private color() {} public static int ic_launcher_background=2130837508,navy_primary=2130837509; }
    public static final class drawable { private drawable() {} public static int icon_motor=2130968583,logo=2130968584,logo_91=2130968585,logo_rider=2130968586,umkm_alumni=2130968600; }
    public static final class mipmap { private mipmap() {} public static int ic_launcher=2131230720,ic_launcher_round=2131230721,umkm_foreground=2131230722,umkm_icon=2131230723,umkm_icon_round=2131230724; }
    public static final class string { private string() {} public static int app_name=2131296259; }
}
