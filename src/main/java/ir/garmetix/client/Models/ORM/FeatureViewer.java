/*
 * Data holder for a feature viewer id and title, with the features that use it.
 */
package ir.garmetix.client.Models.ORM;

import java.util.List;

public class FeatureViewer {

    public byte featureViewerId;
    public String featureViewerTitle;

    public List<CategoryFeature> categoryFeatures;

}
