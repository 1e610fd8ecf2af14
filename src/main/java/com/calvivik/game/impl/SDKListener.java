package com.calvivik.game.impl;

import com.quaratia.ad.manager.AdsListener;
import com.quaratia.ad.model.stub.InitCallback;

/**
 * The game's side of the ads: every init and ad event that AdImpl relays.
 */
public interface SDKListener extends InitCallback, AdsListener {
}
