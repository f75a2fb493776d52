package com.lorderen.app.nxepsc.model;

/**
 * Small response payload types. Several declare no fields and carry nothing beyond their type.
 */
public class ResponseModels {
    public static class TitleModel {
        public String title;
    }

    /** Shows the main screen's tab at this index (a page's changeTab). */
    public static class ChangeTabEvent {
        public int index;
    }

    /** A Hades page closed itself with this code (popWindowWithType). */
    public static class PopWindowEvent {
        public String code;
    }

    public static class BlankModel {}

    public static class PlainModel {}

    public static class MarkerModel {}

    /** A page asks that the web tab be loaded again (refreshWebTab, or after changeFamily). */
    public static class RefreshTabEvent {
        public String name;
    }

    public static class CountModel {
        public int count;
    }

    public static class SignalModel {}

    public static class NoticeModel {}

    /** The access token could not be refreshed: the user must log in again. */
    public static class TokenInvalidModel {}

    /** A new access token is stored. */
    public static class TokenRefreshedModel {}

    /** A pushed message is shown as a heads-up notification. */
    public static class HeadsUpShowEvent {}

    /** Logged in through a third-party account: the login screens close. */
    public static class LoginCompleteEvent {}

    /** Shows the main screen's tab at this index. */
    public static class SwitchTabEvent {
        public int count;
    }

    /** Shows the main screen's tab at this index (a page's selectTab). */
    public static class SelectTabEvent {
        public int count;
    }

    /** The unread message count changed (Hades pages). */
    public static class UnreadNumEvent {}

    /** The unread message count changed (H5 pages). */
    public static class UnreadCountEvent {}

    /** The WeChat payment succeeded. */
    public static class WxPayModel {}
}
