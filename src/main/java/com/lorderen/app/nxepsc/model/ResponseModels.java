package com.lorderen.app.nxepsc.model;

/**
 * Small response payload types. Several declare no fields and carry nothing beyond their type.
 */
public class ResponseModels {
    public static class TitleModel {
        public String title;
    }

    public static class IndexModel {
        public int index;
    }

    public static class CodeModel {
        public String code;
    }

    public static class BlankModel {}

    public static class PlainModel {}

    public static class MarkerModel {}

    public static class NameModel {
        public String name;
    }

    public static class CountModel {
        public int count;
    }

    public static class SignalModel {}

    public static class NoticeModel {}
}
