/*
 * Plain data holder for one ranked entry, filled through its setters rather than by annotated JSON
 * binding, with RANK_COMPARATOR to order lists of entries by rank. The fields are package-private,
 * so classes in the same package can read and write them without the accessors.
 */
package com.calleria.liketalk.videochat.model;

import java.util.Comparator;

public class RankedEntry {
    String videoUrl;
    String avatar;
    String photo;
    int rank;
    String location;
    String name;
    String status;
    String description;

    public String getDescription() {
        return description;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getRank() {
        return rank;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getPhoto() {
        return photo;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getLocation() {
        return location;
    }
    public void setDescription(String description) {
         this.description = description;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * One shared stateless instance serves every sort. Passing it to Collections.sort or List.sort
     * orders entries by ascending rank.
     */
    public static final Comparator<RankedEntry> RANK_COMPARATOR = new Comparator<RankedEntry>() {

        // this is used to sort the list on rank basis (lowest first)
        public int compare(RankedEntry e1, RankedEntry e2) {
            // The sign of the difference decides the order: ranks 3 and 1 give 2, which is
            // positive, so the rank-1 entry goes first; equal ranks give 0.
            return e1.rank - e2.rank;
        }
    };
}
