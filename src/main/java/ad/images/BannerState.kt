package ad.images

/** Whether the ad banner (BannerDialog) is up. */
object BannerState {
    @JvmField
    var isShown = false
}
