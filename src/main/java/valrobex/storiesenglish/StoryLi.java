package valrobex.storiesenglish;

/**
 * One story: its title (name), text (content), picture resource (thumbnail) and one-line
 * description. Favourites are stored as Gson JSON of it, so the field names are the stored keys.
 */
public class StoryLi {
    private String name;
    private String content;
    private int thumbnail;
    private String description;

    public StoryLi() {
    }

    public StoryLi(String name, String content, int thumbnail, String description) {
        this.name = name;
        this.content = content;
        this.thumbnail = thumbnail;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public int getThumbnail() {
        return thumbnail;
    }

    public String getDescription() {
        return description;
    }
}
