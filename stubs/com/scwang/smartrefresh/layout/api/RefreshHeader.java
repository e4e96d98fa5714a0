/** Stand-in for SmartRefreshLayout 1.x (not served by any registry here): marks a view as the pull-down header. */
package com.scwang.smartrefresh.layout.api;

/**
 * The header shown above the content while it is pulled down and while refreshing.
 */
public interface RefreshHeader extends RefreshInternal {
}
