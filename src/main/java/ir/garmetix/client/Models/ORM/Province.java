/*
 * Holds a province id, its title, its Persian title and the owning country.
 */
package ir.garmetix.client.Models.ORM;

public class Province {
    public short provinceId;
    public String provinceTitle;
    public String provincePersianTitle;
    public Country country;
}
