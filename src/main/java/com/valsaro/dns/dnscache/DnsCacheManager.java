package com.valsaro.dns.dnscache;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valsaro.dns.dnscache.config.DnsCacheConfig;
import com.valsaro.dns.dnscache.dnsp.DnspConfig;
import com.valsaro.dns.dnscache.log.DnsLogManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Resolves hosts through HTTP DNS and keeps the answers until their TTL runs out. Added hosts
 * are resolved again by a polling task every pollingInterval milliseconds, so lookups for them
 * rarely wait for the network.
 */
public class DnsCacheManager {

    private static final String TAG = "DnsCacheManager";
    private static final int TIMEOUT_MS = 5000;
    private static final long DEFAULT_TTL_SECONDS = 300;

    private static volatile DnsCacheManager sInstance;

    /**
     * How often the polling task refreshes the added hosts, in milliseconds.
     */
    public volatile long pollingInterval = 5 * 60 * 1000L;

    private final Context context;
    private volatile DnsCacheConfig config = DnsCacheConfig.create();
    private final Map<String, List<DnsRecord>> cache = new ConcurrentHashMap<>();
    private final Set<String> hosts = Collections.synchronizedSet(new LinkedHashSet<String>());
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> pollingTask;

    private DnsCacheManager(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public static synchronized void init(Context context) {
        if (sInstance == null) {
            sInstance = new DnsCacheManager(context);
        }
    }

    public static DnsCacheManager getInstance() {
        if (sInstance == null) {
            init(null);
        }
        return sInstance;
    }

    void setConfig(DnsCacheConfig config) {
        if (config != null) {
            this.config = config;
        }
    }

    /**
     * The unexpired addresses of host, resolving it through HTTP DNS when none are cached; null
     * when it cannot be resolved.
     */
    public DnsRecord[] lookup(String host) {
        if (DnsUtils.isExcluded(host)) {
            return null;
        }
        List<DnsRecord> records = cache.get(host);
        if (records == null || records.isEmpty() || records.get(0).isExpired()) {
            records = query(host);
        }
        return records == null || records.isEmpty() ? null : records.toArray(new DnsRecord[0]);
    }

    /**
     * Resolves the hosts in the background so later lookups find them cached.
     */
    public void preResolve(final String[] hostNames) {
        if (hostNames == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (String host : hostNames) {
                    if (!DnsUtils.isExcluded(host)) {
                        query(host);
                    }
                }
            }
        });
    }

    /**
     * Hosts the polling task keeps fresh; starts the task if it is not running.
     */
    public void addHosts(String[] hostNames) {
        if (hostNames != null) {
            for (String host : hostNames) {
                if (!DnsUtils.isExcluded(host)) {
                    hosts.add(host);
                }
            }
        }
        if (isPollingTaskStopped()) {
            restartPollingTask();
        }
    }

    public synchronized void restartPollingTask() {
        stopPollingTask();
        long interval = Math.max(pollingInterval, 1000L);
        pollingTask = executor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                String[] current;
                synchronized (hosts) {
                    current = hosts.toArray(new String[0]);
                }
                for (String host : current) {
                    query(host);
                }
            }
        }, interval, interval, TimeUnit.MILLISECONDS);
    }

    public synchronized void stopPollingTask() {
        if (pollingTask != null) {
            pollingTask.cancel(false);
            pollingTask = null;
        }
    }

    public synchronized boolean isPollingTaskStopped() {
        return pollingTask == null || pollingTask.isCancelled() || pollingTask.isDone();
    }

    private List<DnsRecord> query(String host) {
        DnsCacheConfig current = config;
        String url;
        try {
            long now = System.currentTimeMillis() / 1000;
            if (DnspConfig.aliyunEnabled) {
                String sign = md5(host + "-" + current.key + "-" + now);
                url = String.format(current.serverUrlFormat, current.accountId, host, now, sign);
            } else {
                url = String.format(current.serverUrlFormat, URLEncoder.encode(host, "UTF-8"),
                        current.accountId == null ? "" : current.accountId);
            }
        } catch (IOException | RuntimeException e) {
            DnsLogManager.getInstance().log(TAG, "bad server url: " + e);
            return null;
        }
        String body = fetch(url);
        if (body == null) {
            return null;
        }
        List<DnsRecord> records = DnspConfig.aliyunEnabled ? parseAliyun(host, body) : parseDnspod(host, body);
        if (!records.isEmpty()) {
            cache.put(host, records);
        }
        DnsLogManager.getInstance().log(TAG, host + " -> " + records.size() + " address(es)");
        return records;
    }

    /**
     * Aliyun answers {"host": ..., "ips": [...], "ttl": seconds}.
     */
    private static List<DnsRecord> parseAliyun(String host, String body) {
        List<DnsRecord> records = new ArrayList<>();
        try {
            JsonObject object = JsonParser.parseString(body).getAsJsonObject();
            long ttl = object.has("ttl") ? object.get("ttl").getAsLong() : DEFAULT_TTL_SECONDS;
            long expire = System.currentTimeMillis() + ttl * 1000;
            JsonArray ips = object.has("ips") ? object.getAsJsonArray("ips") : new JsonArray();
            for (JsonElement ip : ips) {
                String address = ip.getAsString();
                if (IpUtils.isValidIp(address)) {
                    records.add(new DnsRecord(host, address, expire));
                }
            }
        } catch (RuntimeException e) {
            DnsLogManager.getInstance().log(TAG, "bad answer for " + host + ": " + body);
        }
        return records;
    }

    /**
     * DNSPod answers "ip1;ip2,ttl".
     */
    private static List<DnsRecord> parseDnspod(String host, String body) {
        List<DnsRecord> records = new ArrayList<>();
        String text = body.trim();
        long ttl = DEFAULT_TTL_SECONDS;
        int comma = text.lastIndexOf(',');
        if (comma >= 0) {
            try {
                ttl = Long.parseLong(text.substring(comma + 1).trim());
            } catch (NumberFormatException ignored) {
                ttl = DEFAULT_TTL_SECONDS;
            }
            text = text.substring(0, comma);
        }
        long expire = System.currentTimeMillis() + ttl * 1000;
        for (String address : text.split(";")) {
            if (IpUtils.isValidIp(address)) {
                records.add(new DnsRecord(host, address.trim(), expire));
            }
        }
        return records;
    }

    private static String fetch(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            StringBuilder body = new StringBuilder();
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    body.append(line);
                }
            } finally {
                reader.close();
            }
            return body.toString();
        } catch (IOException | RuntimeException e) {
            DnsLogManager.getInstance().log(TAG, "query failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
