/*
 * Zero-argument lambda that calls one of twelve functions with a captured List and returns its
 * result. The selector and list are fixed at construction. Each invoke passes the same list
 * reference again, so changes made to that list between calls are seen by the target.
 */
package app.dispatch;

import androidx.compose.material3.carousel.CarouselPagerState;
import androidx.compose.material3.carousel.CarouselState;

import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.NarrowFullLayoutKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.ranking.RankPagerKt;
import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreScreenKt;
import com.yy.myuko.shared.presentation.screen.skinstore.detail.SkinDetailScreenKt;
import com.yy.myuko.shared.presentation.screen.splash.component.SplashMediaKt;

import io.ktor.http.Url;

import java.util.List;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.SerializersCacheKt;

import okhttp3.Handshake;

/**
 * Calls one of several functions with the captured list, chosen by {@code selector};
 * any selector past the listed ones calls {@code Url.d}.
 */
public final class ListArgThunk implements Function0 {
  /**
   * Values 0 to 10 pick a case; any other int, negatives included, calls Url.d.
   */
  public final int selector;

  public final List args;

  public ListArgThunk(List args, int selector) {
    this.selector = selector;
    this.args = args;
  }

  @Override
  public final Object invoke() {
    switch (selector) {
      case 0:
        return CarouselPagerState.f(args);
      case 1:
        return CarouselState.b(args);
      case 2:
        return ((Handshake.Companion) null).b(args);
      case 3:
        return ((Handshake.Companion) null).a(args);
      case 4:
        // Cases 4, 5 and 8 to 10 all take the same list, so the selector only changes which
        // function receives it.
        return NarrowFullLayoutKt.countEpisodes(args);
      case 5:
        return RankPagerKt.rankPageCount(args);
      case 6:
        return SerializersCacheKt.d(args);
      case 7:
        return SerializersCacheKt.b(args);
      case 8:
        return SkinDetailScreenKt.countGalleryPages(args);
      case 9:
        return SkinStoreScreenKt.bannerPageCount(args);
      case 10:
        return SplashMediaKt.countGuidePages(args);
      // Reached for 11 and for any value outside 0 to 10.
      default:
        return Url.d(args);
    }
  }
}
