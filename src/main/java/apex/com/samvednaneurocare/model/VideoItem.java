/*
 * Holds one video's name and URL, both null until set.
 */
package apex.com.samvednaneurocare.model;

/**
 * One video of a category list: its shown name and its embed url.
 */
public class VideoItem {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
