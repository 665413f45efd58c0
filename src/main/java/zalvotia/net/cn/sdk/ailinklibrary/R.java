package zalvotia.net.cn.sdk.ailinklibrary;

public final class R {
    private R() {}

    public static final class string {
        public static final int app_name = 2131820634;

        private string() {}

    }

}
