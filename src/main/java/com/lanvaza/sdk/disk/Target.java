/*
 * Base for objects that point at a server resource by an id and a type string, with
 * case-insensitive checks of that type.
 */
package com.lanvaza.sdk.disk;

public class Target extends ApiObject {
	private String resourceId;
	private String resourceType;

	public Target(String resourceId, String resourceType) {
		this.resourceId = resourceId;
		this.resourceType = resourceType;
	}

	public String getResourceId() {
		return this.resourceId;
	}

	public boolean isInfoType() {
		return "info".equalsIgnoreCase(this.resourceType);
	}

	public boolean isCommentFavorite() {
		return "comment".equalsIgnoreCase(this.resourceType);
	}

	public boolean isResourceType() {
		// An empty type also counts as a resource, e.g. a record whose idtype is missing.
		return ("resource".equalsIgnoreCase(this.resourceType))
				|| ("".equals(this.resourceType));
	}
}
