// Stand-in for the share SDK's bean: what is shared, kept with ObjectTools and read by ShareUtil.
package cn.sharesdk.onekeyshare;

public class ShareType {
    private String type;
    private String text;
    private String imagePath;
    private String imageUrl;
    private String url;

    public ShareType() {
    }

    public ShareType(String type, String text) {
        this.type = type;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
