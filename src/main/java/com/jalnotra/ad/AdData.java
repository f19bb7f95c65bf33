/*
 * Holds the data for one ad as a mutable, serializable set of fields, most starting as null or a
 * fixed number, read and written through plain getters and setters that do no checking. The static
 * copy method builds a new instance and assigns every field from a source one by one. After that,
 * setter calls on either instance leave the other alone, except for the two maps, which both
 * instances share. No method derives one field from another: values go in through setters and come
 * back out through getters unchanged.
 */
package com.jalnotra.ad;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 广告数据模型类 - 封装广告展示所需的所有数据
 */
public final class AdData implements Serializable {
	/**
	 * String fields start as null, so each getter returns null until its setter has run. Integer
	 * and Long fields are boxed, so a setter can also store null, and a caller that unboxes such a
	 * value gets a NullPointerException.
	 */
	private String landingUrl = null;
	private String adText = null;
	private String imageUrl = null;
	private String iconUrl = null;
	private String clickUrl = null;
	private String adTitle = null;
	private String adInfo = null;
	private Integer adType = 0;
	private String trackUrl = null;
	private String reportUrl = null;
	private String packageName = null;
	private String summary = null;
	private String shareUrl = null;
	private String closeUrl = null;
	private String extraInfo = null;
	private String callbackUrl = null;
	private String subtitle = null;
	private String badge = null;
	private Integer adWidth = 0;
	private String videoUrl = null;
	private String previewUrl = null;
	private Integer cornerStyle = 0;
	private String fallbackUrl = null;
	private String htmlContent = null;
	private String vastUrl = null;
	private Integer displayStyle = 0;
	private String secureUrl = null;
	private String mraidUrl = null;
	private String richMediaUrl = null;
	/**
	 * These numbers (50, 320, -1, 1, 2) are only starting values. No code in this class reads them
	 * or checks a range, so any Integer, including a negative one or null, can replace them.
	 */
	private Integer refreshRate = 50;
	private Integer maxWidth = 320;
	private Integer maxHeight = -1;
	private Integer minWidth = -1;
	private String nativeTemplate = null;
	private Integer clickAction = 0;
	private String deepLink = null;
	private Integer loadTimeout = 1;
	private String errorMessage = null;
	private String trackingUrl = null;
	/**
	 * Raw HashMap, so keys and values are untyped Objects. The class keeps whatever map it is
	 * handed without copying it.
	 */
	private HashMap extraParams = null;
	private HashMap headers = null;
	private Integer priority = 0;
	private Integer weight = 0;
	private String sourceName = null;
	/**
	 * The 0l literal is a long zero autoboxed to Long, and setTimestamp can replace it with any
	 * Long, including null.
	 */
	private Long timestamp = 0l;
	private Integer retryCount = 2;
	private Integer sortOrder = 0;
	private String appId = null;
	private Integer impressionCount = 0;
	private Integer clickCount = 0;
	private Integer viewCount = 0;
	private Integer refreshInterval = 2;

	/**
	 * Returns a new instance whose every field is assigned from source, and a null source throws
	 * NullPointerException at the first read. Strings and boxed numbers cannot be changed in
	 * place, so sharing those references cannot let one instance alter the other. The two HashMap
	 * fields are assigned by reference, which makes this a shallow copy.
	 */
	public static AdData copy(AdData source) {
		// The constructor first sets every default, and each assignment below overwrites one, so
		// the copy ends up holding exactly the source's values.
		AdData copy = new AdData();
		copy.adWidth = source.adWidth;
		copy.packageName = source.packageName;
		copy.callbackUrl = source.callbackUrl;
		copy.reportUrl = source.reportUrl;
		copy.refreshRate = source.refreshRate;
		copy.trackUrl = source.trackUrl;
		copy.summary = source.summary;
		copy.adInfo = source.adInfo;
		copy.extraInfo = source.extraInfo;
		copy.iconUrl = source.iconUrl;
		copy.previewUrl = source.previewUrl;
		copy.videoUrl = source.videoUrl;
		copy.imageUrl = source.imageUrl;
		copy.cornerStyle = source.cornerStyle;
		copy.clickUrl = source.clickUrl;
		copy.closeUrl = source.closeUrl;
		copy.adText = source.adText;
		copy.shareUrl = source.shareUrl;
		copy.adType = source.adType;
		copy.maxWidth = source.maxWidth;
		copy.maxHeight = source.maxHeight;
		copy.minWidth = source.minWidth;
		copy.clickAction = source.clickAction;
		copy.timestamp = source.timestamp;
		copy.trackingUrl = source.trackingUrl;
		copy.htmlContent = source.htmlContent;
		copy.fallbackUrl = source.fallbackUrl;
		copy.displayStyle = source.displayStyle;
		copy.weight = source.weight;
		copy.vastUrl = source.vastUrl;
		copy.errorMessage = source.errorMessage;
		// After this, putting an entry into source.getHeaders() also shows up in
		// copy.getHeaders(), and the same holds for extraParams on the next line.
		copy.headers = source.headers;
		copy.extraParams = source.extraParams;
		copy.subtitle = source.subtitle;
		copy.landingUrl = source.landingUrl;
		copy.mraidUrl = source.mraidUrl;
		copy.secureUrl = source.secureUrl;
		copy.deepLink = source.deepLink;
		copy.sourceName = source.sourceName;
		copy.loadTimeout = source.loadTimeout;
		copy.priority = source.priority;
		copy.badge = source.badge;
		copy.adTitle = source.adTitle;
		copy.retryCount = source.retryCount;
		copy.nativeTemplate = source.nativeTemplate;
		copy.sortOrder = source.sortOrder;
		copy.richMediaUrl = source.richMediaUrl;
		copy.clickCount = source.clickCount;
		copy.appId = source.appId;
		copy.impressionCount = source.impressionCount;
		copy.viewCount = source.viewCount;
		copy.refreshInterval = source.refreshInterval;
		// The source instance is not modified, and its maps are not cleared or replaced.
		return copy;
	}

	public final Integer getRefreshInterval() {
		return this.refreshInterval;
	}

	public final String getSourceName() {
		return this.sourceName;
	}

	/**
	 * Returns the stored map itself, not a copy. A caller's changes to it therefore change this
	 * instance and any instance made from it by copy.
	 */
	public final HashMap getExtraParams() {
		return this.extraParams;
	}

	public final void setRefreshInterval(Integer refreshInterval) {
		this.refreshInterval = refreshInterval;
	}

	public final void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * Keeps the caller's map by reference, so later edits the caller makes to that map are visible
	 * through getExtraParams.
	 */
	public final void setExtraParams(HashMap extraParams) {
		this.extraParams = extraParams;
	}

	public final Integer getImpressionCount() {
		return this.impressionCount;
	}

	public final String getRichMediaUrl() {
		return this.richMediaUrl;
	}

	public final HashMap getHeaders() {
		return this.headers;
	}

	/**
	 * The counters are plain stored values that nothing here increments. Counting means get, add
	 * one, then set, and those steps are not atomic when two threads share one instance.
	 */
	public final void setImpressionCount(Integer impressionCount) {
		this.impressionCount = impressionCount;
	}

	/**
	 * Stored by reference like extraParams, so getHeaders hands back this same map object.
	 */
	public final void setHeaders(HashMap headers) {
		this.headers = headers;
	}

	public final Integer getClickCount() {
		return this.clickCount;
	}

	public final String getSecureUrl() {
		return this.secureUrl;
	}

	public final void setClickCount(Integer clickCount) {
		this.clickCount = clickCount;
	}

	public final void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public final Integer getSortOrder() {
		return this.sortOrder;
	}

	public final String getMraidUrl() {
		return this.mraidUrl;
	}

	public final void setSortOrder(Integer sortOrder) {
		this.sortOrder = sortOrder;
	}

	public final void setRichMediaUrl(String richMediaUrl) {
		this.richMediaUrl = richMediaUrl;
	}

	public final Integer getPriority() {
		return this.priority;
	}

	public final String getPreviewUrl() {
		return this.previewUrl;
	}

	public final void setPriority(Integer priority) {
		this.priority = priority;
	}

	public final void setSecureUrl(String secureUrl) {
		this.secureUrl = secureUrl;
	}

	public final Integer getWeight() {
		return this.weight;
	}

	public final void setWeight(Integer weight) {
		this.weight = weight;
	}

	public final void setMraidUrl(String mraidUrl) {
		this.mraidUrl = mraidUrl;
	}

	public final String getFallbackUrl() {
		return this.fallbackUrl;
	}

	public final Integer getRetryCount() {
		return this.retryCount;
	}

	/**
	 * Replaces the default of 2. This class never counts down or acts on the value; it only stores
	 * it.
	 */
	public final void setRetryCount(Integer retryCount) {
		this.retryCount = retryCount;
	}

	public final void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public final String getHtmlContent() {
		return this.htmlContent;
	}

	public final Integer getRefreshRate() {
		return this.refreshRate;
	}

	public final void setRefreshRate(Integer refreshRate) {
		this.refreshRate = refreshRate;
	}

	public final void setPreviewUrl(String previewUrl) {
		this.previewUrl = previewUrl;
	}

	public final String getVastUrl() {
		return this.vastUrl;
	}

	public final Integer getMaxWidth() {
		return this.maxWidth;
	}

	public final void setMaxWidth(Integer maxWidth) {
		this.maxWidth = maxWidth;
	}

	public final void setFallbackUrl(String fallbackUrl) {
		this.fallbackUrl = fallbackUrl;
	}

	public final String getBadge() {
		return this.badge;
	}

	/**
	 * Reads adWidth. This pair and copy are the only code in the class that touches that field.
	 */
	public final Integer getWidth() {
		return this.adWidth;
	}

	public final void setWidth(Integer adWidth) {
		this.adWidth = adWidth;
	}

	public final void setHtmlContent(String htmlContent) {
		this.htmlContent = htmlContent;
	}

	public final String getLandingUrl() {
		return this.landingUrl;
	}

	public final Integer getCornerStyle() {
		return this.cornerStyle;
	}

	public final void setCornerStyle(Integer cornerStyle) {
		this.cornerStyle = cornerStyle;
	}

	public final void setVastUrl(String vastUrl) {
		this.vastUrl = vastUrl;
	}

	public final String getImageUrl() {
		return this.imageUrl;
	}

	/**
	 * Returned exactly as stored, defaulting to 0. The class attaches no meaning to the numbers
	 * and does not validate them.
	 */
	public final Integer getAdType() {
		return this.adType;
	}

	public final void setDisplayStyle(Integer displayStyle) {
		this.displayStyle = displayStyle;
	}

	public final void setBadge(String badge) {
		this.badge = badge;
	}

	public final String getIconUrl() {
		return this.iconUrl;
	}

	public final String getClickUrl() {
		return this.clickUrl;
	}

	public final void setAdType(Integer adType) {
		this.adType = adType;
	}

	public final void setLandingUrl(String landingUrl) {
		this.landingUrl = landingUrl;
	}

	public final String getTrackUrl() {
		return this.trackUrl;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public final String getReportUrl() {
		return this.reportUrl;
	}

	public final void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public final String getPackageName() {
		return this.packageName;
	}

	public final void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}

	public final String getShareUrl() {
		return this.shareUrl;
	}

	public final void setAdInfo(String adInfo) {
		this.adInfo = adInfo;
	}

	public final String getCloseUrl() {
		return this.closeUrl;
	}

	public final void setTrackUrl(String trackUrl) {
		this.trackUrl = trackUrl;
	}

	public final String getSubtitle() {
		return this.subtitle;
	}

	public final void setReportUrl(String reportUrl) {
		this.reportUrl = reportUrl;
	}

	/**
	 * Writes shareUrl, the same field getShareUrl returns, so a value set here is read back
	 * through getShareUrl.
	 */
	public final void setBannerUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public final void setCloseUrl(String closeUrl) {
		this.closeUrl = closeUrl;
	}

	public final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public final void setAdText(String adText) {
		this.adText = adText;
	}

	public final void setAdTitle(String adTitle) {
		this.adTitle = adTitle;
	}

	public final void setAppId(String appId) {
		this.appId = appId;
	}

	public final String getAdInfo() {
		return this.adInfo;
	}

	public final String getAdText() {
		return this.adText;
	}

	public final String getAdTitle() {
		return this.adTitle;
	}

	/**
	 * Returns null until setAppId runs, or until copy takes a non-null appId from another
	 * instance.
	 */
	public final String getAppId() {
		return this.appId;
	}

}
