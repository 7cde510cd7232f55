package net.duohuo.core.net.cache;

/**
 * How a request with a cache answers: from the cache first and then from the network, or only from the network.
 */
public enum CachePolicy {
    /**
     * With POLICY_NOCACHE nothing is read from the cache, but Net still stores successful answers.
     */
    POLICY_CACHE_AND_NET, POLICY_NOCACHE
}
