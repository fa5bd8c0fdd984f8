package navigation;

/** The screens a GO_TO_TAB extra can name. */
public enum TabCategory {
    STORE, LIBRARY, COMMUNITY, COMMUNITY_CHAT, BLOGS, HELP, ABOUT, FACEBOOK, INSTAGRAM, TWITTER, ORDER_DETAILS, AFFILIATE,
    REFERRERS, LOGOUT
}
