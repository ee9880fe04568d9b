package onboarding.model

/**
 * One onboarding slide: its text (a string resource that may hold <b> tags) and its image (a
 * drawable resource).
 */
data class OnboardingSlide(val textResId: Int, val imageResId: Int)
