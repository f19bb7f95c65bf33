/*
 * Stores one player account in the users table: id and username, linked Twitter account, progress
 * through scenarios and problems, hackoin balance, contact data and a free-form JSON extra.
 * ORMLite fills instances through the private no-arg constructor and the annotated fields. The
 * copy constructor gives a separate object with the same column values. getNormalizedProgress
 * folds the two progress counters into one comparable number and is kept out of JSON output.
 */
package com.daltavik.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "users")
public class User {

    public static final String ID_FIELD = "id";
    public static final String USERNAME_FIELD = "username";
    public static final String TWITTER_ID_FIELD = "twitter_id";
    public static final String TWITTER_HANDLE_FIELD = "twitter_handle";
    public static final String SCENARIO_PROGRESS_FIELD = "scenario_progress";
    public static final String PROBLEM_PROGRESS_IN_SCENARIO_FIELD = "problem_progress_in_scenario";
    public static final String EXTRA_JSON_FIELD = "extra_json";
    public static final String HACKOINS_FIELD = "hackoins";

    public static final String EMAIL_FIELD = "email";
    public static final String PROFILE_IMAGE_URL_FIELD = "profile_image_url";

    @DatabaseField(id = true, columnName = ID_FIELD)
    private String id;

    /**
     * Declared indexed and unique, so lookups by username can use the index and the schema allows
     * each username only once.
     */
    @DatabaseField(index = true, unique = true, columnName = USERNAME_FIELD)
    private String username;

    /**
     * A primitive long, so a user with no Twitter id set reads as 0 rather than null.
     */
    @DatabaseField(columnName = TWITTER_ID_FIELD)
    private long twitterId;

    @DatabaseField(columnName = TWITTER_HANDLE_FIELD)
    private String twitterHandle;

    @DatabaseField(columnName = SCENARIO_PROGRESS_FIELD)
    private int scenarioProgress;

    @DatabaseField(columnName = PROBLEM_PROGRESS_IN_SCENARIO_FIELD)
    private int problemProgressInScenario;

    @DatabaseField(columnName = HACKOINS_FIELD)
    private long hackoins;

    @DatabaseField(columnName = EMAIL_FIELD)
    private String email;

    @DatabaseField(columnName = PROFILE_IMAGE_URL_FIELD)
    private String profileImageUrl;

    /**
     * Free-form JSON kept as long text; this class only stores and returns it and never parses it.
     */
    @DatabaseField(columnName = EXTRA_JSON_FIELD, dataType = DataType.LONG_STRING)
    private String extraJson;

    private User() { // needed by ORM
    }

    /**
     * Sets only id and username; the numeric fields start at 0 and the other strings at null.
     */
    public User(String id, String username) {
        this.id = id;
        this.username = username;
    }

    /**
     * Copies each of the ten column fields; the strings are immutable, so sharing them does not
     * tie the two users together.
     */
    public User(User other) { // copy constructor
        this.id = other.getId();
        this.username = other.getUsername();
        this.twitterId = other.getTwitterId();
        this.twitterHandle = other.getTwitterHandle();
        this.scenarioProgress = other.getScenarioProgress();
        this.problemProgressInScenario = other.getProblemProgressInScenario();
        this.hackoins = other.getHackoins();
        this.email = other.getEmail();
        this.profileImageUrl = other.getProfileImageUrl();
        this.extraJson = other.getExtraJson();
    }

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getExtraJson() {
        return extraJson;
    }

    public void setExtraJson(String extraJson) {
        this.extraJson = extraJson;
    }

    public String getTwitterHandle() {
        return twitterHandle;
    }

    public void setTwitterHandle(String twitterHandle) {
        this.twitterHandle = twitterHandle;
    }

    public int getScenarioProgress() {
        return scenarioProgress;
    }

    public void setScenarioProgress(int scenarioProgress) {
        this.scenarioProgress = scenarioProgress;
    }

    public int getProblemProgressInScenario() {
        return problemProgressInScenario;
    }

    public void setProblemProgressInScenario(int problemProgressInScenario) {
        this.problemProgressInScenario = problemProgressInScenario;
    }

    /**
     * Excluded from Jackson output because it is derived from two fields that are already
     * serialized.
     */
    @JsonIgnore
    public int getNormalizedProgress() {
        // Scenario counts in thousands and the problem in units, e.g. scenario 2 and problem 15
        // give 2015; the order holds only while problemProgressInScenario stays within 0 to 999.
        return scenarioProgress * 1000 + problemProgressInScenario;
    }

    public long getHackoins() {
        return hackoins;
    }

    public void setHackoins(long hackoins) {
        this.hackoins = hackoins;
    }

    public long getTwitterId() {
        return twitterId;
    }

    public void setTwitterId(long twitterId) {
        this.twitterId = twitterId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }
}
