/*
 * Data holder for a branch record: its own fields, the nested city, problems and users, aggregate
 * counts and admin details. One helper turns the comma-separated location string into an Android
 * Location.
 */
package ir.garmetix.client.Models.ORM;

import android.location.Location;

import java.util.List;

public class BranchModel {
    public int applicationId;
    public int branchId;
    public String name;
    public boolean useComputer;
    public int cityId;
    public String address;
    public String mobileNumber;
    public String location;
    public int parentId;
    public boolean hasSubBranch;
    public String inviteCode;
    public String foundedDate;
    public int branchStatusId;
    public int maxUserCount;
    public String description;
    public String documentFile;
    public boolean isConfirmed;
    public String phoneNumber;
    public boolean isDefaultBranch;
    public String branchProfileImageUrl;


    public CityMap city;
    public List<Problem> problems;
    public List<User> users;
    public double averageScore;
    public int problemCount;
    public int campaignMemberCount;
    public int doneProblemCount;
    public String createDate;
    public int maxSubBranch;
    public int countSubBranch;
    public boolean transferCapability;
    public String adminNationalCode;
    public String adminFirstName;
    public String adminLastName;
    public int adminGenderId;
    public int countFamily;
    public int countFamilyMember;
    public String provinceTitle;

    // location is stored as "latitude,longitude"
    public Location getLocation(){
        // Returns null when location is missing or has no comma, so callers must check for null;
        // parts that are not numbers make Double.valueOf throw NumberFormatException.
        if (location==null || !location.contains(","))
            return null;
        // The provider name "branch" only labels the Location object.
        Location loc=new Location("branch");
        // Only the first two comma-separated parts are read; e.g. "35.7,51.4" gives latitude 35.7
        // and longitude 51.4.
        loc.setLatitude(Double.valueOf(location.split(",")[0]));
        loc.setLongitude(Double.valueOf(location.split(",")[1]));
        return loc;
    }
}
