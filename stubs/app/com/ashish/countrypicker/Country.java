// Stand-in for the country picker library (com.ashish.countrypicker), which can't be had here.
package com.ashish.countrypicker;

/**
 * One country: its ISO 3166 two-letter code and its English name.
 */
public class Country {

    private final String code;
    private final String name;

    public Country(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
