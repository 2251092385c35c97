package com.velteno.libterms.download.service.restlet;

import com.velteno.libterms.download.TermsRequest;
import com.velteno.libterms.download.TermsResult;
import com.velteno.libterms.download.service.ConfigFetcher;
import com.velteno.libterms.model.TermsConfig;
import com.velteno.libterms.util.Logger;

import java.util.ArrayList;

import org.a.a.r;
import org.a.a.y;
import org.a.b.f_2;
import org.a.e.c;

/**
 * Downloads the terms configuration with one client built from the session's appId, sending
 * session fields as request parameters.
 */
public final class RestConfigFetcher implements ConfigFetcher {

    private final TermsRequest session;
    private final org.a.e.a_2 client;

    public RestConfigFetcher(TermsRequest session) {
        this(session, new org.a.e.a_2(session.appId));
    }

    private RestConfigFetcher(final TermsRequest session, final org.a.e.a_2 client) {
        this.session = session;

        // Registers a converter and replaces the registered client helpers.
        f_2.c().m().add(new org.a.c.b.a_2());
        f_2.c().l().clear();
        f_2.c().l().add(new org.a.c.a.a_2(null));

        this.client = client;
    }

    @Override
    public TermsResult fetch() {
        try {
            // The parameters and the header are set on the client before the request on the next
            // lines.
            setRequestParams();
            setAcceptLanguageHeader();
            TermsConfig termsConfig = client.a(TermsConfig.class);

            // A null conversion becomes an IllegalStateException, so a returned TermsResult never
            // holds a null config.
            if (termsConfig == null) {
                throw new IllegalStateException("Failed to convert downloaded config data to JSON representation");
            }

            Logger.debug("TermsConfigurationRestletServiceController", "Data: " + termsConfig);

            return new TermsResult(termsConfig);
        } catch (c ex) {
            Logger.error("TermsConfigurationRestletServiceController", "Failed to download terms: " + ex);
            throw ex;
        }
    }

    /**
     * Values are sent in this fixed order, with "getLatest" first. age, consented and version go
     * through toString, so a null in any of them throws NullPointerException.
     */
    private void setRequestParams() {
        client.a("getLatest");
        client.a(session.region);
        client.a(session.age.toString());
        client.a(session.userAgent);
        client.a(session.deviceId);
        client.a(session.platform);
        client.a(session.consented.toString());
        client.a(session.version.toString());
        client.a(session.complianceLevelName);
    }

    private void setAcceptLanguageHeader() {
        // Any Throwable here is logged and swallowed, so the fetch goes on without the header.
        try {
            org.a.a.h headers = client.o();
            ArrayList<y> l = new ArrayList<y>(1);
            r languageHeader = new r(session.packageName);
            l.add(new y(languageHeader));
            headers.b(l);

            Logger.debug("TermsConfigurationRestletServiceController", "Device language for HTTP 'accept-language' Header: " + session.packageName);
        } catch (Throwable t) {
            // Something went wrong when setting the header
            Logger.error("TermsConfigurationRestletServiceController", "Failed to set accept-language header");
        }
    }
}
