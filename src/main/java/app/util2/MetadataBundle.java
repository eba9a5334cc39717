/*
 * Unpacks five fields of a NavDeepLinkHelper into typed final fields by casting; a value of
 * another type throws ClassCastException, while null values pass through as null.
 */
package app.util2;

import app.image.NavDeepLinkHelper;

public final class MetadataBundle {
  public final HeaderRecord header;
  public final MetadataRecord metadata;
  public final ProcessingStats primaryStats;
  public final ProcessingStats secondaryStats;
  public final ProcessingStats tertiaryStats;

  public MetadataBundle(NavDeepLinkHelper pakHelper) {
    header = (HeaderRecord) pakHelper.state;
    metadata = (MetadataRecord) pakHelper.data;
    primaryStats = (ProcessingStats) pakHelper.config;
    secondaryStats = (ProcessingStats) pakHelper.target;
    tertiaryStats = (ProcessingStats) pakHelper.owner;
  }
}
