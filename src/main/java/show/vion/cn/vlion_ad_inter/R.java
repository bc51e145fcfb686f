package show.vion.cn.vlion_ad_inter;

public final class R {

  private R() {}

  public static final class string {
    /**
     * The app name.
     */
    public static final int app_name = 2131820653;

    private string() {}
  }
}
