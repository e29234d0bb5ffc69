/*
 * selectLoaders walks the position's AdNetwork sources in order. It has the worker create a loader
 * for each source kept and gives that loader a priority from the source's place. The list is then
 * sorted if the config asks for it. selectLoader makes the same selection and keeps only its first
 * element, or null.
 */
package com.xm.ark.adcore.ad.loader;

import com.xm.ark.adcore.ad.loader.config.AdLoaderConfig;
import com.xm.ark.adcore.core.AdWorker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.AdNetwork;

/**
 * Picks the loaders of a worker's position from its configured sources. Sources of weight 0 are
 * backups, taken only with {@code getExcess}; the source of the ratio loader is left out; with sorting
 * enabled the loaders come by weight, highest first. Earlier configured sources get higher priority.
 */
public final class LoaderSelector {
    private LoaderSelector() {
    }

    public static AdLoader[] selectLoaders(String positionType, AdWorker worker, AdLoader ratioLoader,
                                           boolean getExcess, boolean preload) {
        List<AdNetwork.Source> sources = AdNetwork.sourcesOf(worker.getPositionId());
        List<AdLoader> loaders = new ArrayList<>();
        for (int i = 0; i < sources.size(); i++) {
            AdNetwork.Source source = sources.get(i);
            if ((source.weight > 0 || getExcess)
                    && (ratioLoader == null || !source.id.equals(ratioLoader.getPositionId()))) {
                AdLoader loader = worker.createLoader(source.id, worker.getCacheSubKey(), source.weight);
                // Priority counts down from the number of sources: with three, the first gets 3
                // and the last 1, whatever order sorting gives later.
                loader.setPriority(sources.size() - i);
                loaders.add(loader);
            }
        }
        if (AdLoaderConfig.getInstance().isSortingEnabled()) {
            // Collections.sort is stable, so equal weights keep their configured order. Weights 5,
            // 0 and 5, with getExcess, come out as the first 5, then the third 5, then the 0.
            Collections.sort(loaders, (a, b) -> Integer.compare(b.getWeight(), a.getWeight()));
        }
        return loaders.toArray(new AdLoader[0]);
    }

    public static AdLoader selectLoader(String positionType, AdWorker worker, AdLoader ratioLoader, boolean getExcess) {
        AdLoader[] loaders = selectLoaders(positionType, worker, ratioLoader, getExcess, false);
        return loaders.length == 0 ? null : loaders[0];
    }
}
