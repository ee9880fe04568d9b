package deeplink

/**
 * The kinds of link the app opens, by their path under the portal host (the first segment is the
 * locale). The ordinal is the UriMatcher code that DeepLinkActivity switches on.
 */
enum class DeepLinkState(val path: String) {
    LOGIN_TOKEN("*/app/login/*"),
    DRAFT_REQUEST("*/app/draftrequest/*"),
    LOGIN_TOKEN_DRAFT("*/login/*/draft/*"),
    CASE("*/case/details/*")
}
