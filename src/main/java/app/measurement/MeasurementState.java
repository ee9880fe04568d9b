/*
 * Holds an immutable snapshot of per-app counters and timestamps, keyed by an app id and an
 * origin, plus three nullable counts and a nullable flag. Every instance comes out of the single
 * constructor, which rejects an empty app id or origin and negative event, window, last-daily and
 * last-timestamp values. The with-methods never mutate: each copies the fields into a new instance
 * through that constructor, so the same checks run again on every derived copy.
 */
package app.measurement;

import com.google.android.gms.common.internal.Preconditions;

public final class MeasurementState {
   public final String appId;
   public final long eventCount;
   public final long firstTimestamp;
   public final long lastDailyCount;
   public final long lastTimestamp;
   public final String origin;
   public final Long optionalCountA;
   public final Long optionalCountB;
   public final Long optionalCountC;
   public final Boolean optionalFlag;
   public final long windowCount;

   public MeasurementState(String appId, String origin, long eventCount, long windowCount, long lastDailyCount, long firstDailyCount, long lastTimestamp, Long optionalCountA, Long optionalCountB, Long optionalCountC, Boolean optionalFlag) {
      Preconditions.checkNotEmpty(appId);
      Preconditions.checkNotEmpty(origin);
      // Each of the four sign checks reuses var14 and lets checkArgument throw
      // IllegalArgumentException when the value is below zero; zero passes.
      boolean var14;
      if (eventCount >= 0L) {
         var14 = true;
      } else {
         var14 = false;
      }

      Preconditions.checkArgument(var14);
      if (windowCount >= 0L) {
         var14 = true;
      } else {
         var14 = false;
      }

      Preconditions.checkArgument(var14);
      if (lastDailyCount >= 0L) {
         var14 = true;
      } else {
         var14 = false;
      }

      Preconditions.checkArgument(var14);
      if (lastTimestamp >= 0L) {
         var14 = true;
      } else {
         var14 = false;
      }

      Preconditions.checkArgument(var14);
      this.appId = appId;
      this.origin = origin;
      this.eventCount = eventCount;
      this.windowCount = windowCount;
      this.lastDailyCount = lastDailyCount;
      // Parameter firstDailyCount is stored as firstTimestamp, which is the field that
      // withWindowCount replaces.
      this.firstTimestamp = firstDailyCount;
      this.lastTimestamp = lastTimestamp;
      this.optionalCountA = optionalCountA;
      this.optionalCountB = optionalCountB;
      this.optionalCountC = optionalCountC;
      this.optionalFlag = optionalFlag;
   }

   // A false flag is stored as null.
   public final MeasurementState withOptionalFlags(Long optionalCountA, Long optionalCountB, Boolean optionalFlag) {
      // A null argument also ends as null, so only TRUE is ever stored.
      Boolean flag = null;
      if (optionalFlag != null) {
         flag = optionalFlag;
         if (!optionalFlag) {
            flag = null;
         }
      }

      // optionalCountA is kept from this instance, the first argument becomes optionalCountB and
      // the second becomes optionalCountC; e.g. withOptionalFlags(5L, 7L, TRUE) yields B=5, C=7
      // and flag TRUE.
      return new MeasurementState(this.appId, this.origin, this.eventCount, this.windowCount, this.lastDailyCount, this.firstTimestamp, this.lastTimestamp, this.optionalCountA, optionalCountA, optionalCountB, flag);
   }

   public final MeasurementState withLastDailyCount(long lastTimestamp, long optionalCountA) {
      // Replaces lastTimestamp and optionalCountA and leaves lastDailyCount as it was; a negative
      // first argument fails the constructor's lastTimestamp check.
      return new MeasurementState(this.appId, this.origin, this.eventCount, this.windowCount, this.lastDailyCount, this.firstTimestamp, lastTimestamp, optionalCountA, this.optionalCountB, this.optionalCountC, this.optionalFlag);
   }

   /**
    * Replaces only firstTimestamp; windowCount and the other fields are copied unchanged.
    */
   public final MeasurementState withWindowCount(long firstTimestamp) {
      return new MeasurementState(this.appId, this.origin, this.eventCount, this.windowCount, this.lastDailyCount, firstTimestamp, this.lastTimestamp, this.optionalCountA, this.optionalCountB, this.optionalCountC, this.optionalFlag);
   }
}
