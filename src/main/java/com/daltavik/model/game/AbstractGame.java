/*
 * Holds the columns shared by stored games: id, title, description, source code, author, image URL
 * and extra JSON. It has no @DatabaseTable of its own, so subclasses that carry one, such as
 * FreestyleGame and FreestyleGameInSlot, map these inherited fields into their own tables. Games
 * are built either from values or by copying another game's fields.
 */
package com.daltavik.model.game;

import com.daltavik.model.User;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

public abstract class AbstractGame {
    public static final String ID_FIELD = "id";
    public static final String TITLE_FIELD = "title";
    public static final String SOURCE_CODE_FIELD = "source_code";
    public static final String DESCRIPTION_FIELD = "description";
    public static final String AUTHOR_ID_FIELD = "author_id";
    public static final String IMAGE_URL_FIELD = "image_url";
    public static final String EXTRA_JSON_FIELD = "extra_json";


    @DatabaseField(id = true, columnName = ID_FIELD)
    private String id;

    @DatabaseField(columnName = TITLE_FIELD)
    private String title;

    @DatabaseField(columnName = DESCRIPTION_FIELD, dataType = DataType.LONG_STRING)
    private String description;

    @DatabaseField(columnName = SOURCE_CODE_FIELD, dataType = DataType.LONG_STRING)
    private String sourceCode;

    /**
     * foreignAutoRefresh makes ORMLite load the whole author User when a game is read, not just
     * its id.
     */
    @DatabaseField(foreign = true, columnName = AUTHOR_ID_FIELD, foreignAutoRefresh = true)
    private User author;

    @DatabaseField(columnName = IMAGE_URL_FIELD)
    private String imageUrl;

    @DatabaseField(columnName = EXTRA_JSON_FIELD, dataType = DataType.LONG_STRING)
    private String extraJson;

    public AbstractGame() { // needed by ORM
    }

    /**
     * Author comes before title in the parameters; description and extraJson stay null until they
     * are set.
     */
    public AbstractGame(String id, User author, String title, String sourceCode, String imageUrl) {
        this.id = id;
        this.title = title;
        this.sourceCode = sourceCode;
        this.author = author;
        this.imageUrl = imageUrl;
    }

    /**
     * Copies all seven fields one by one. The author User is shared by reference, so changes made
     * to it show through both games.
     */
    public AbstractGame(AbstractGame other) {
        this.id = other.getId();
        this.title = other.getTitle();
        this.description = other.getDescription();
        this.sourceCode = other.getSourceCode();
        this.author = other.getAuthor();
        this.imageUrl = other.getImageUrl();
        this.extraJson = other.getExtraJson();
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSourceCode() {
        return sourceCode;
    }

    public User getAuthor() {
        return author;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getExtraJson() {
        return extraJson;
    }

    public void setExtraJson(String extraJson) {
        this.extraJson = extraJson;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSourceCode(String sourceCode) {
        this.sourceCode = sourceCode;
    }

    public void setAuthor(User author) {
        this.author = author;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
