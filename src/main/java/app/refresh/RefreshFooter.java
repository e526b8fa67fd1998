package app.refresh;

public interface RefreshFooter extends RefreshComponent {
    /**
     * Shows that there is no more data to load. Returns whether the footer can show it.
     */
    boolean setNoMoreData(boolean noMoreData);
}
