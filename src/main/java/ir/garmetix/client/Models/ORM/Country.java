/*
 * Data holder for a country id, its title and its nationality title.
 */
package ir.garmetix.client.Models.ORM;

public class Country {

    public short countryId;
    public String countryTitle;
    public String nationalityTitle;

}
