package org.brirelia.presentation.ui.activities.event.fragment.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A city as the server lists it; a typed name that was not picked has no id.
 */
public class City {
    @SerializedName("id")
    @Expose
    private Long id;

    @SerializedName("city")
    @Expose
    private String city;

    public Long getId() {
        return id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /** The name, as the suggestion list shows it. */
    @Override
    public String toString() {
        return city;
    }
}
