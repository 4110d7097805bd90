package com.belvomex.capture.client.android;

public final class R {
  private R() {}

  public static final class string {
    public static final int app_name = 2131820617;

    private string() {}
  }
}
