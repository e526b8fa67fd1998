package app.refresh;

public interface RefreshFooter extends RefreshComponent {
    /**
     * Ends footer loading. isSuccess tells whether the load succeeded.
     */
    boolean finish(boolean isSuccess);
}
