/*
 * Holds one pack as public, mutable fields that DataArchiver writes and reads one by one and that
 * Api and the screens update in place, plus its sticker list. The two constructors differ in
 * argument order: the first takes descargas before name plus a tray file name, and delegates to
 * the second with no Context and mio false. trayImageUri is kept as a String that is "" when there
 * is no image, and the adapter and details screen test it with TextUtils.isEmpty before parsing.
 */
package com.dradanor.WAStickerapps.StickerPack;

import android.content.Context;
import android.net.Uri;

import com.dradanor.WAStickerapps.Sticker.Sticker;

import java.util.ArrayList;
import java.util.List;

/**
 * A sticker pack: a server pack ("Otro", made by Api) or one the user made ("Mio", made by the
 * list screen). descargas is the server category of the pack.
 */
public class StickerPack {
    public String identifier;
    public String name;
    public String publisher;
    public String descargas;
    /**
     * A byte count in decimal text, such as "3072", parsed by the adapter with Long.parseLong; an
     * empty value shows no size.
     */
    public String totalSize;
    public String trayImageUri;
    public String tray_image_file;
    public String publisherEmail;
    public String publisherWebsite;
    public String privacyPolicyWebsite;
    public String licenseAgreementWebsite;
    public boolean animatedStickerPack;
    public boolean mio;
    public boolean defaultPack;
    /**
     * Kept only in memory; DataArchiver does not store it.
     */
    private boolean isWhitelisted;
    /**
     * Starts empty, so getStickers is not null on a new pack; setStickers replaces the list
     * object, not its contents.
     */
    private List<Sticker> stickers = new ArrayList<>();

    public StickerPack(String identifier, String descargas, String name, String publisher, String tray_image_file, Uri trayImageUri, String publisherEmail, String publisherWebsite, String privacyPolicyWebsite, String licenseAgreementWebsite, boolean animatedStickerPack) {
        // The order swaps here: name goes before descargas, as the second constructor expects.
        this(identifier, name, descargas, publisher, trayImageUri, publisherEmail, publisherWebsite, privacyPolicyWebsite, licenseAgreementWebsite, null, animatedStickerPack, false);
        this.tray_image_file = tray_image_file;
    }

    public StickerPack(String identifier, String name, String descargas, String publisher, Uri trayImageUri, String publisherEmail, String publisherWebsite, String privacyPolicyWebsite, String licenseAgreementWebsite, Context context, boolean animatedStickerPack, boolean mio) {
        this.identifier = identifier;
        this.name = name;
        this.descargas = descargas;
        this.publisher = publisher;
        // A null Uri becomes "", so the field is not null right after construction.
        this.trayImageUri = trayImageUri != null ? trayImageUri.toString() : "";
        this.publisherEmail = publisherEmail;
        this.publisherWebsite = publisherWebsite;
        this.privacyPolicyWebsite = privacyPolicyWebsite;
        this.licenseAgreementWebsite = licenseAgreementWebsite;
        this.animatedStickerPack = animatedStickerPack;
        this.mio = mio;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    public List<Sticker> getStickers() {
        return stickers;
    }

    public void setStickers(List<Sticker> stickers) {
        this.stickers = stickers;
    }

    public void setTotalSize(String totalSize) {
        this.totalSize = totalSize;
    }

    public boolean isDefaultPack() {
        return defaultPack;
    }

    public boolean getIsWhitelisted() {
        return isWhitelisted;
    }

    public void setIsWhitelisted(boolean isWhitelisted) {
        this.isWhitelisted = isWhitelisted;
    }
}
