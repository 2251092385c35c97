/*
 * Sends a GET whose path carries the request fields, converts the JSON reply into a TermsConfig
 * and wraps it in a TermsResult. fetch first appends the path segments, then sets the
 * Accept-Language preference, then calls the single ClientResource built from serverUrl. Segments
 * are appended to that client's reference on every fetch, so one instance serves one fetch.
 */
package com.velteno.libterms.download.service.restlet;

import com.velteno.libterms.download.TermsRequest;
import com.velteno.libterms.download.TermsResult;
import com.velteno.libterms.download.service.ConfigFetcher;
import com.velteno.libterms.model.TermsConfig;
import com.velteno.libterms.util.Logger;

import java.util.ArrayList;

import org.restlet.data.ClientInfo;
import org.restlet.data.Language;
import org.restlet.data.Preference;
import org.restlet.engine.Engine;
import org.restlet.ext.httpclient.HttpClientHelper;
import org.restlet.ext.jackson.JacksonConverter;
import org.restlet.resource.ClientResource;
import org.restlet.resource.ResourceException;

/**
 * Downloads the terms configuration with one client built from the request's serverUrl, sending
 * request fields as path segments.
 */
public final class RestConfigFetcher implements ConfigFetcher {

    private final TermsRequest request;
    private final ClientResource client;

    public RestConfigFetcher(TermsRequest request) {
        this(request, new ClientResource(request.serverUrl));
    }

    private RestConfigFetcher(final TermsRequest request, final ClientResource client) {
        this.request = request;

        // Registers a converter and replaces the registered client helpers.
        Engine.getInstance().getRegisteredConverters().add(new JacksonConverter());
        // Engine is a process-wide singleton, so each construction adds another JacksonConverter
        // and replaces the client helpers for every Restlet client in the process; the converter
        // is what lets get(TermsConfig.class) turn JSON into a TermsConfig.
        Engine.getInstance().getRegisteredClients().clear();
        Engine.getInstance().getRegisteredClients().add(new HttpClientHelper(null));

        this.client = client;
    }

    @Override
    public TermsResult fetch() {
        try {
            setRequestParams();
            setAcceptLanguageHeader();
            TermsConfig termsConfig = client.get(TermsConfig.class);

            // A reply that cannot be converted comes back as null and becomes an
            // IllegalStateException, which the catch below does not log.
            if (termsConfig == null) {
                throw new IllegalStateException("Failed to convert downloaded config data to JSON representation");
            }

            Logger.debug("TermsConfigurationRestletServiceController", "Data: " + termsConfig);

            return new TermsResult(termsConfig);
        } catch (ResourceException ex) {
            // HTTP and connection failures are logged and rethrown unchanged to the caller.
            Logger.error("TermsConfigurationRestletServiceController", "Failed to download terms: " + ex);
            throw ex;
        }
    }

    /**
     * Values are sent in this fixed order, with "getLatest" first. acceptedTermsVersion, preCoppa
     * and acceptedAge go through toString, so a null in any of them throws NullPointerException.
     */
    private void setRequestParams() {
        // Example: region "US" and acceptedTermsVersion 3 give a path that starts
        // serverUrl/getLatest/US/3/.
        client.addSegment("getLatest");
        client.addSegment(request.region);
        client.addSegment(request.acceptedTermsVersion.toString());
        client.addSegment(request.userAgent);
        client.addSegment(request.deviceId);
        client.addSegment(request.platform);
        client.addSegment(request.preCoppa.toString());
        client.addSegment(request.acceptedAge.toString());
        client.addSegment(request.complianceLevelName);
    }

    private void setAcceptLanguageHeader() {
        // Any failure while building the preference is logged and swallowed, so the request is
        // still sent, just without the language preference.
        try {
            ClientInfo clientInfo = client.getClientInfo();
            ArrayList<Preference<Language>> languages = new ArrayList<Preference<Language>>(1);
            Language language = new Language(request.language);
            languages.add(new Preference<Language>(language));
            clientInfo.setAcceptedLanguages(languages);

            Logger.debug("TermsConfigurationRestletServiceController", "Device language for HTTP 'accept-language' Header: " + request.language);
        } catch (Throwable t) {
            // Something went wrong when setting the header
            Logger.error("TermsConfigurationRestletServiceController", "Failed to set accept-language header");
        }
    }
}
