package alerts;

import com.j256.ormlite.field.DatabaseField;

/**
 * ORMLite entity for a weather alert of a stored location.
 */
public class WeatherAlert {

    @DatabaseField(columnName = "id", generatedId = true)
    private int id;

    /** The id of the location (WeatherDataObject) the alert is for. */
    @DatabaseField(columnName = "ownerid")
    private int ownerid;

    @DatabaseField(columnName = "title")
    private String title;

    @DatabaseField(columnName = "description")
    private String description;

    /** When the alert ends, in milliseconds since the epoch. */
    @DatabaseField(columnName = "expires")
    private long expires;

    public WeatherAlert() {
    }

    public WeatherAlert(int ownerid, String title, String description, long expires) {
        this.ownerid = ownerid;
        this.title = title;
        this.description = description;
        this.expires = expires;
    }

    public String getTitle() {
        return title;
    }
}
