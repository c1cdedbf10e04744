/*
 * Stand-in for ShareSDK's Platform: a share target known by its name, and the content shared to
 * it.
 */
package cn.sharesdk.framework;

public abstract class Platform {

    public abstract String getName();

    /** What is shared: the title, the link of the title and the text. */
    public static class ShareParams {

        private String title;
        private String titleUrl;
        private String text;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitleUrl() {
            return titleUrl;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        /** Android's share chooser gets text only, so the image is not handed on. */
        public void setImageUrl(String imageUrl) {
        }
    }
}
