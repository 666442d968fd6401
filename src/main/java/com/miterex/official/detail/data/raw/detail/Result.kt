/*
 * Holds one article detail as Gson reads it from JSON, with every field nullable, and turns it
 * into DetailItemUiModel pieces: a header, the body as a list of text, image and embed items, an
 * author card, related articles, sources and tags. Each conversion reads only this object's fields
 * and keeps no state, so the methods can be called in any order or more than once. Missing data
 * mostly makes a method return null or skip an entry rather than build a partial item.
 */
package com.miterex.official.detail.data.raw.detail

import com.google.gson.annotations.SerializedName
import com.miterex.official.detail.data.DetailItemUiModel

data class Result(
    @SerializedName("title")
    val title: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("photoblock")
    val photo: List<Photo>?,
    @SerializedName("author")
    val author: List<Author>?,
    @SerializedName("published_date")
    val pub_date: String?,
    @SerializedName("content")
    val content: String?,
    @SerializedName("related")
    val related: List<Related>?,
    @SerializedName("article_url")
    val article_url: String?,
    @SerializedName("parent_name")
    val channel: String?,
    @SerializedName("subcategory")
    val sub_channel: String?,
    @SerializedName("keyword")
    val keyword: String?,
    @SerializedName("source")
    val source: List<Source>?,
    @SerializedName("embed")
    val embed: List<Embed>?,
    @SerializedName("tag")
    val tag: List<Tag>?,
    @SerializedName("published_by")
    val published_by: String?,
) {
    fun toTopInfoModel() : DetailItemUiModel.TopInfo?{
        // A null or empty photo list yields null here.
        val firstPhoto = photo?.firstOrNull()
        val imageUrl = firstPhoto?.image_url
        val photoSource = firstPhoto?.source
        val caption = firstPhoto?.caption

        var hasil: DetailItemUiModel.TopInfo? = null
        if (imageUrl !=null && description !=null && title !=null && pub_date !=null && keyword !=null && photoSource !=null && caption !=null && published_by !=null) {
            // channel, sub_channel and article_url are not checked, so a null one is passed on as
            // the text "null" through toString.
            hasil = DetailItemUiModel.TopInfo(imageUrl, title, pub_date, description, channel.toString(), sub_channel.toString(), keyword, photoSource, caption, article_url.toString(), published_by)
        }
        return hasil
    }

    // Content is split into paragraphs and lines; <!--imgN--> and <!--embed.N--> markers
    // refer to 1-based entries of photo and embed, and img1 is skipped.
    fun toContentUiModel() : List<DetailItemUiModel> {
        val paragraphs = content?.split("<p>")
        val hasil: MutableList<DetailItemUiModel> = mutableListOf()

        paragraphs?.map{ paragraph ->
            val lines = paragraph.split("\n")
            lines.map{ line ->
                if(line.contains("<!--img(\\d+)-->".toRegex())){
                    var imgNumber =
                        "<!--img(\\d+)-->".toRegex().find(line, 0)?.groups?.get(1)?.value?.toInt()
                    // img1 is the cover already shown by toTopInfoModel, so it is skipped to avoid
                    // a duplicate; a marker number past the photo list adds nothing.
                    if(imgNumber != null && imgNumber != 1){
                        val imagePhoto = photo?.getOrNull(
                            imgNumber - 1
                        )
                        val url = imagePhoto?.image_url
                        val source = imagePhoto?.source
                        val cap = imagePhoto?.caption
                        // An image whose url, source or caption is missing is left out entirely
                        // rather than shown in part.
                        if (url != null && source != null && cap != null) {
                            hasil.add(DetailItemUiModel.Image(url, source, cap))
                        }
                    }
                }
                else if (line.contains("<!--embed.(\\d+)-->".toRegex())){
                    val embedNumber = "<!--embed.(\\d+)-->".toRegex().find(line, 0)?.groups?.get(1)?.value?.toInt()
                    // Markers are 1-based, so embed.2 reads embed[1]; an out-of-range number adds
                    // nothing.
                    val embedEntry = if (embedNumber != null) embed?.getOrNull(embedNumber - 1) else null

                    val type = embedEntry?.type
                    val block = embedEntry?.block
                    // An embed entry with a null type or block is dropped.
                    if(embedEntry!=null && type!=null && block!=null){
                        hasil.add(DetailItemUiModel.Embed(type, block))
                    }
                }
                else{
                    // Any other non-blank line becomes a Content item with its markup kept as is;
                    // blank pieces, such as the empty one before a leading <p>, are skipped.
                    if(line.isNotBlank()){
                        hasil.add(DetailItemUiModel.Content(line))
                    }
                }
            }
        }
        // Items come out in the order their lines appear in content, and a null content gives an
        // empty list.
        return hasil
    }

    fun toAuthorInfoUiModel() : DetailItemUiModel.Author?{
        val authorName = author?.firstOrNull()?.name
        // Both name and photo of the first author are required; an empty author list yields null.
        val authorImage = authorName?.let { author?.firstOrNull()?.photo }
        return authorName?.let { name ->
            authorImage?.let {
                DetailItemUiModel.Author(name, it)
            }
        }
    }

    fun toRelatedUiModel() : List<DetailItemUiModel.ArticleListItem>? {
        // A null related list returns null rather than an empty list, and entries missing an id,
        // title or url are dropped.
        return related?.mapNotNull { entry ->
            val relId = entry?.id
            val relTitle = entry?.title
            val relUrl = entry?.url
            if (relId != null && relTitle != null && relUrl != null) {
                DetailItemUiModel.ArticleListItem(relId, relTitle, relUrl)
            } else {
                null
            }
        }
    }

    fun toSourceUiModel() : List<DetailItemUiModel.Source>? {
        // Entries map one for one with nothing filtered, so a null entry yields a Source named
        // "null" through toString.
        return source?.map { entry -> DetailItemUiModel.Source(entry?.name.toString()) }
    }

    fun toTagUiModel() : List<DetailItemUiModel.Tag>? {
        // Null entries are dropped, while id, name and url pass through unchecked.
        return tag?.mapNotNull { entry -> entry?.let { DetailItemUiModel.Tag(it.id, it.name, it.url) } }
    }


}
