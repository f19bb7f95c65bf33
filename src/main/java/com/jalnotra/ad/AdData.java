package com.jalnotra.ad;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 广告数据模型类 - 封装广告展示所需的所有数据
 */
public final class AdData implements Serializable {
	/**
	 * Every String field starts null, while the Integer and Long fields start non-null. A fresh
	 * object's numeric getters can therefore be unboxed without NullPointerException. Any setter
	 * accepts null and removes that guarantee.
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
	 * The nonzero starting values here and below (50, 320, -1, 1, 2) are what a fresh object
	 * reports until a setter overrides them.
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
	 * Raw HashMap types, so keys and values are unchecked Object. When an AdData is serialized,
	 * every key and value in these maps must itself be Serializable, or writing fails with
	 * NotSerializableException.
	 */
	private HashMap extraParams = null;
	private HashMap headers = null;
	private Integer priority = 0;
	private Integer weight = 0;
	private String sourceName = null;
	private Long timestamp = 0l;
	private Integer retryCount = 2;
	private Integer sortOrder = 0;
	private String appId = null;
	private Integer impressionCount = 0;
	private Integer clickCount = 0;
	private Integer viewCount = 0;
	private Integer refreshInterval = 2;

	/**
	 * Builds a shallow copy one field at a time. The headers and extraParams maps are shared with
	 * the source rather than duplicated, so putting an entry into one object's map changes the
	 * other's too. A null argument throws NullPointerException at the first field read.
	 */
	public static AdData copy(AdData paramAdData) {
		AdData localAdData = new AdData();
		localAdData.adWidth = paramAdData.adWidth;
		localAdData.packageName = paramAdData.packageName;
		localAdData.callbackUrl = paramAdData.callbackUrl;
		localAdData.reportUrl = paramAdData.reportUrl;
		localAdData.refreshRate = paramAdData.refreshRate;
		localAdData.trackUrl = paramAdData.trackUrl;
		localAdData.summary = paramAdData.summary;
		localAdData.adInfo = paramAdData.adInfo;
		localAdData.extraInfo = paramAdData.extraInfo;
		localAdData.iconUrl = paramAdData.iconUrl;
		localAdData.previewUrl = paramAdData.previewUrl;
		localAdData.videoUrl = paramAdData.videoUrl;
		localAdData.imageUrl = paramAdData.imageUrl;
		localAdData.cornerStyle = paramAdData.cornerStyle;
		localAdData.clickUrl = paramAdData.clickUrl;
		localAdData.closeUrl = paramAdData.closeUrl;
		localAdData.adText = paramAdData.adText;
		localAdData.shareUrl = paramAdData.shareUrl;
		localAdData.adType = paramAdData.adType;
		localAdData.maxWidth = paramAdData.maxWidth;
		localAdData.maxHeight = paramAdData.maxHeight;
		localAdData.minWidth = paramAdData.minWidth;
		localAdData.clickAction = paramAdData.clickAction;
		localAdData.timestamp = paramAdData.timestamp;
		localAdData.trackingUrl = paramAdData.trackingUrl;
		localAdData.htmlContent = paramAdData.htmlContent;
		localAdData.fallbackUrl = paramAdData.fallbackUrl;
		localAdData.displayStyle = paramAdData.displayStyle;
		localAdData.weight = paramAdData.weight;
		localAdData.vastUrl = paramAdData.vastUrl;
		localAdData.errorMessage = paramAdData.errorMessage;
		// Reference assignment: from here both objects point at the same HashMap instance.
		localAdData.headers = paramAdData.headers;
		localAdData.extraParams = paramAdData.extraParams;
		localAdData.subtitle = paramAdData.subtitle;
		localAdData.landingUrl = paramAdData.landingUrl;
		localAdData.mraidUrl = paramAdData.mraidUrl;
		localAdData.secureUrl = paramAdData.secureUrl;
		localAdData.deepLink = paramAdData.deepLink;
		localAdData.sourceName = paramAdData.sourceName;
		localAdData.loadTimeout = paramAdData.loadTimeout;
		localAdData.priority = paramAdData.priority;
		localAdData.badge = paramAdData.badge;
		localAdData.adTitle = paramAdData.adTitle;
		localAdData.retryCount = paramAdData.retryCount;
		localAdData.nativeTemplate = paramAdData.nativeTemplate;
		localAdData.sortOrder = paramAdData.sortOrder;
		localAdData.richMediaUrl = paramAdData.richMediaUrl;
		localAdData.clickCount = paramAdData.clickCount;
		localAdData.appId = paramAdData.appId;
		localAdData.impressionCount = paramAdData.impressionCount;
		localAdData.viewCount = paramAdData.viewCount;
		localAdData.refreshInterval = paramAdData.refreshInterval;
		return localAdData;
	}

	public final Integer getRefreshInterval() {
		return this.refreshInterval;
	}

	public final String getSourceName() {
		return this.sourceName;
	}

	/**
	 * Returns the live map, not a copy. Edits through it change this object and any copy made from
	 * it. It is null until a map is set.
	 */
	public final HashMap getExtraParams() {
		return this.extraParams;
	}

	public final void setRefreshInterval(Integer paramInteger) {
		this.refreshInterval = paramInteger;
	}

	public final void setTimestamp(Long paramLong) {
		this.timestamp = paramLong;
	}

	public final void setExtraParams(HashMap paramHashMap) {
		this.extraParams = paramHashMap;
	}

	public final Integer getImpressionCount() {
		return this.impressionCount;
	}

	public final String getRichMediaUrl() {
		return this.richMediaUrl;
	}

	/**
	 * Returns the live map, as getExtraParams does. Changes through it reach every copy sharing
	 * the map, and it is null until set.
	 */
	public final HashMap getHeaders() {
		return this.headers;
	}

	/**
	 * The counters are plain boxed fields with no synchronization. A get-then-set increment run
	 * from two threads can lose an update.
	 */
	public final void setImpressionCount(Integer paramInteger) {
		this.impressionCount = paramInteger;
	}

	public final void setHeaders(HashMap paramHashMap) {
		this.headers = paramHashMap;
	}

	public final Integer getClickCount() {
		return this.clickCount;
	}

	public final String getSecureUrl() {
		return this.secureUrl;
	}

	public final void setClickCount(Integer paramInteger) {
		this.clickCount = paramInteger;
	}

	public final void setSourceName(String paramString) {
		this.sourceName = paramString;
	}

	public final Integer getSortOrder() {
		return this.sortOrder;
	}

	public final String getMraidUrl() {
		return this.mraidUrl;
	}

	public final void setSortOrder(Integer paramInteger) {
		this.sortOrder = paramInteger;
	}

	public final void setRichMediaUrl(String paramString) {
		this.richMediaUrl = paramString;
	}

	public final Integer getPriority() {
		return this.priority;
	}

	public final String getPreviewUrl() {
		return this.previewUrl;
	}

	public final void setPriority(Integer paramInteger) {
		this.priority = paramInteger;
	}

	public final void setSecureUrl(String paramString) {
		this.secureUrl = paramString;
	}

	public final Integer getWeight() {
		return this.weight;
	}

	public final void setWeight(Integer paramInteger) {
		this.weight = paramInteger;
	}

	public final void setMraidUrl(String paramString) {
		this.mraidUrl = paramString;
	}

	public final String getFallbackUrl() {
		return this.fallbackUrl;
	}

	public final Integer getRetryCount() {
		return this.retryCount;
	}

	public final void setRetryCount(Integer paramInteger) {
		this.retryCount = paramInteger;
	}

	public final void setVideoUrl(String paramString) {
		this.videoUrl = paramString;
	}

	public final String getHtmlContent() {
		return this.htmlContent;
	}

	public final Integer getRefreshRate() {
		return this.refreshRate;
	}

	public final void setRefreshRate(Integer paramInteger) {
		this.refreshRate = paramInteger;
	}

	public final void setPreviewUrl(String paramString) {
		this.previewUrl = paramString;
	}

	public final String getVastUrl() {
		return this.vastUrl;
	}

	public final Integer getMaxWidth() {
		return this.maxWidth;
	}

	public final void setMaxWidth(Integer paramInteger) {
		this.maxWidth = paramInteger;
	}

	public final void setFallbackUrl(String paramString) {
		this.fallbackUrl = paramString;
	}

	public final String getBadge() {
		return this.badge;
	}

	/**
	 * The width is stored in adWidth, so copy() and this getter must stay on the same field.
	 */
	public final Integer getWidth() {
		return this.adWidth;
	}

	public final void setWidth(Integer paramInteger) {
		this.adWidth = paramInteger;
	}

	public final void setHtmlContent(String paramString) {
		this.htmlContent = paramString;
	}

	public final String getLandingUrl() {
		return this.landingUrl;
	}

	public final Integer getCornerStyle() {
		return this.cornerStyle;
	}

	public final void setCornerStyle(Integer paramInteger) {
		this.cornerStyle = paramInteger;
	}

	public final void setVastUrl(String paramString) {
		this.vastUrl = paramString;
	}

	public final String getImageUrl() {
		return this.imageUrl;
	}

	public final Integer getAdType() {
		return this.adType;
	}

	public final void setDisplayStyle(Integer paramInteger) {
		this.displayStyle = paramInteger;
	}

	public final void setBadge(String paramString) {
		this.badge = paramString;
	}

	public final String getIconUrl() {
		return this.iconUrl;
	}

	public final String getClickUrl() {
		return this.clickUrl;
	}

	public final void setAdType(Integer paramInteger) {
		this.adType = paramInteger;
	}

	public final void setLandingUrl(String paramString) {
		this.landingUrl = paramString;
	}

	public final String getTrackUrl() {
		return this.trackUrl;
	}

	public final void setImageUrl(String paramString) {
		this.imageUrl = paramString;
	}

	public final String getReportUrl() {
		return this.reportUrl;
	}

	public final void setIconUrl(String paramString) {
		this.iconUrl = paramString;
	}

	public final String getPackageName() {
		return this.packageName;
	}

	public final void setClickUrl(String paramString) {
		this.clickUrl = paramString;
	}

	public final String getShareUrl() {
		return this.shareUrl;
	}

	public final void setAdInfo(String paramString) {
		this.adInfo = paramString;
	}

	public final String getCloseUrl() {
		return this.closeUrl;
	}

	public final void setTrackUrl(String paramString) {
		this.trackUrl = paramString;
	}

	public final String getSubtitle() {
		return this.subtitle;
	}

	public final void setReportUrl(String paramString) {
		this.reportUrl = paramString;
	}

	public final void setBannerUrl(String paramString) {
		this.shareUrl = paramString;
	}

	public final void setCloseUrl(String paramString) {
		this.closeUrl = paramString;
	}

	public final void setSubtitle(String paramString) {
		this.subtitle = paramString;
	}

	public final void setAdText(String paramString) {
		this.adText = paramString;
	}

	public final void setAdTitle(String paramString) {
		this.adTitle = paramString;
	}

	public final void setAppId(String paramString) {
		this.appId = paramString;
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

	public final String getAppId() {
		return this.appId;
	}

}
