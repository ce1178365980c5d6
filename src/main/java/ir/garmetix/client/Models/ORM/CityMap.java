/*
 * Data holder for a city with its province, county and section ids and titles, and an urban flag.
 */
package ir.garmetix.client.Models.ORM;

public class CityMap {
    public int cityId;
    public short provinceId;
    public short countyId;
    public int sectionId;
    public String cityTitle;
    public String provinceTitle;
    public String countyTitle;
    public String sectionTitle;
    public boolean isUrban;
}
