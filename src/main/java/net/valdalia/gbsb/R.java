package net.valdalia.gbsb;

public final class R {
  private R() {}

  public static final class color {
    public static final int black = 0x7f050021;

    public static final int ic_launcher_background = 0x7f05006f;

    public static final int purple_200 = 0x7f050308;

    public static final int purple_500 = 0x7f050309;

    public static final int purple_700 = 0x7f05030a;

    public static final int teal_200 = 0x7f050317;

    public static final int teal_700 = 0x7f050318;

    public static final int white = 0x7f05031b;

    private color() {}
  }

  public static final class drawable {
    public static final int ic_launcher_background = 0x7f0700a9;

    public static final int ic_launcher_foreground = 0x7f0700aa;

    private drawable() {}
  }

  public static final class id {
    public static final int adView = 0x7f080043;

    public static final int button1 = 0x7f080060;

    public static final int button2 = 0x7f080061;

    public static final int editText1 = 0x7f08009f;

    public static final int editText2 = 0x7f0800a0;

    public static final int editText3 = 0x7f0800a1;

    public static final int editText4 = 0x7f0800a2;

    public static final int editText5 = 0x7f0800a3;

    public static final int editText6 = 0x7f0800a4;

    public static final int editText7 = 0x7f0800a5;

    public static final int editText8 = 0x7f0800a6;

    public static final int linearLayout1 = 0x7f0800e8;

    public static final int roundCounter = 0x7f080163;

    public static final int tab1 = 0x7f08019d;

    public static final int tab2 = 0x7f08019e;

    public static final int tableLayout1 = 0x7f0801a0;

    public static final int tableLayout2 = 0x7f0801a1;

    public static final int textView1 = 0x7f0801b6;

    public static final int textView2 = 0x7f0801b7;

    public static final int textView3 = 0x7f0801b8;

    public static final int textView4 = 0x7f0801b9;

    public static final int textView5 = 0x7f0801ba;

    public static final int timeCounter = 0x7f0801c5;

    private id() {}
  }

  public static final class layout {
    public static final int activity_main = 0x7f0b001c;

    public static final int playertrick = 0x7f0b006c;

    public static final int playertrick_tab = 0x7f0b006d;

    private layout() {}
  }

  public static final class mipmap {
    public static final int ic_launcher = 0x7f0d0000;

    public static final int ic_launcher_foreground = 0x7f0d0001;

    public static final int ic_launcher_round = 0x7f0d0002;

    private mipmap() {}
  }

  public static final class string {
    public static final int about = 0x7f0f001b;

    public static final int aboutContent = 0x7f0f001c;

    public static final int admobAppId = 0x7f0f001d;

    public static final int admobUnitId = 0x7f0f001e;

    public static final int app_name = 0x7f0f0020;

    public static final int bidExcessRoundNumber = 0x7f0f0022;

    public static final int board = 0x7f0f0023;

    public static final int completeThisRound = 0x7f0f0047;

    public static final int confirmToQuit = 0x7f0f0048;

    public static final int gameFinish = 0x7f0f0052;

    public static final int gets = 0x7f0f0053;

    public static final int incompleteFields = 0x7f0f0056;

    public static final int input = 0x7f0f0057;

    public static final int lastRoundScore = 0x7f0f0059;

    public static final int player1 = 0x7f0f00d1;

    public static final int player2 = 0x7f0f00d2;

    public static final int player3 = 0x7f0f00d3;

    public static final int player4 = 0x7f0f00d4;

    public static final int pleaseInputPlayerName = 0x7f0f00d5;

    public static final int result = 0x7f0f00d6;

    public static final int round = 0x7f0f00d7;

    public static final int start = 0x7f0f00e5;

    public static final int startThisRound = 0x7f0f00e6;

    public static final int sumOfWinShouldBeEqualToRoundNumber = 0x7f0f00e8;

    public static final int switchToBoard = 0x7f0f00e9;

    public static final int total = 0x7f0f00ea;

    public static final int trick = 0x7f0f00eb;

    public static final int trickCannotBeEqualToRound = 0x7f0f00ec;

    private string() {}
  }

  public static final class style {
    public static final int Theme_GermanBridgeScoreBoard = 0x7f100227;

    private style() {}
  }

  public static final class xml {
    public static final int backup_rules = 0x7f120000;

    public static final int data_extraction_rules = 0x7f120001;

    private xml() {}
  }
}
