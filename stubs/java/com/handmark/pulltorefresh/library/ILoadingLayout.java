// Stand-in for the pull-to-refresh library's label interface (com.handmark.pulltorefresh.library.ILoadingLayout).
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    /** Text shown while pulling, before the release point. */
    void setPullLabel(CharSequence label);

    /** Text shown while pulled past the release point. */
    void setReleaseLabel(CharSequence label);

    /** Text shown while refreshing. */
    void setRefreshingLabel(CharSequence label);
}
