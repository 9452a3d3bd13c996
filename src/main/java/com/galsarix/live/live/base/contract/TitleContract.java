/*
 * A view contract with a single setter that takes TitleOptions.
 */
package com.galsarix.live.live.base.contract;

import com.galsarix.live.live.base.TitleOptions;

public interface TitleContract {

  interface View {
    void setTitleOptions(TitleOptions titleOptions);
  }

}
