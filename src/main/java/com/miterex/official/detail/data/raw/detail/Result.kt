package com.miterex.official.detail.data.raw.detail

import com.google.gson.annotations.SerializedName
import com.miterex.official.detail.data.DetailItemUiModel

/**
 * Gson-mapped article detail; every field may be absent in the JSON, so all are nullable and each
 * mapper drops or converts missing values.
 */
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
        val ttt = photo?.firstOrNull()
        val imageUrl = ttt?.image_url
        val desc = description
        val tt = title
        val pd = pub_date
        val ch = channel
        val subCh = sub_channel
        val kw = keyword
        val s = ttt?.source
        val cap = ttt?.caption
        val pb = published_by
        val url = article_url

        var hasil: DetailItemUiModel.TopInfo? = null
        // Channel, subchannel and url are not checked; a null one becomes the text "null" via
        // toString.
        if (imageUrl !=null && desc !=null && tt !=null && pd !=null && kw !=null && s !=null && cap !=null && pb !=null) {
            hasil = DetailItemUiModel.TopInfo(imageUrl, tt, pd, desc, ch.toString(), subCh.toString(), kw, s, cap, url.toString(), pb)
        }
        return hasil
    }

    // Content is split into paragraphs and lines; <!--imgN--> and <!--embed.N--> markers
    // refer to 1-based entries of photo and embed, and img1 is skipped.
    fun toContentUiModel() : List<DetailItemUiModel> {
        val cc = content?.split("<p>")
        val hasil: MutableList<DetailItemUiModel> = mutableListOf()

        // A marker line yields no text item, so any text sharing that line with the marker is
        // dropped.
        cc?.map{ eachC ->
            val isi_content = eachC.split("\n")
            isi_content.map{ one ->
                if(one.contains("<!--img(\\d+)-->".toRegex())){
                    var th =
                        "<!--img(\\d+)-->".toRegex().find(one, 0)?.groups?.get(1)?.value?.toInt()
                    // img1 is the cover already shown by toTopInfoModel, so it is skipped to avoid
                    // a duplicate; a marker number past the photo list adds nothing.
                    if(th != null && th != 1){
                        val ppS = photo?.getOrNull(
                            th - 1
                        )
                        val url = ppS?.image_url
                        val source = ppS?.source
                        val cap = ppS?.caption
                        if (url != null && source != null && cap != null) {
                            hasil.add(DetailItemUiModel.Image(url, source, cap))
                        }
                    }
                }
                else if (one.contains("<!--embed.(\\d+)-->".toRegex())){
                    val eQuery = "<!--embed.(\\d+)-->".toRegex().find(one, 0)?.groups?.get(1)?.value?.toInt()
                    val eEmb = embed
                    // Markers are 1-based, so embed.2 reads embed[1]; an out-of-range number adds
                    // nothing.
                    val eembed = if (eQuery != null) eEmb?.getOrNull(eQuery - 1) else null

                    val ty = eembed?.type
                    val bl = eembed?.block
                    if(eEmb!=null && eembed!=null && ty!=null && bl!=null){
                        hasil.add(DetailItemUiModel.Embed(ty, bl))
                    }
                }
                else{
                    // Blank lines, including the empty piece before the first <p>, are not
                    // emitted.
                    if(one.isNotBlank()){
                        hasil.add(DetailItemUiModel.Content(one))
                    }
                }
            }
        }
        return hasil
    }

    fun toAuthorInfoUiModel() : DetailItemUiModel.Author?{
        val authorName = author?.firstOrNull()?.name
        // Both name and photo of the first author are required; an empty author list yields null.
        val authorImage = authorName?.let { author?.firstOrNull()?.photo }
        val authorHasil = authorName?.let { name ->
            authorImage?.let {
                DetailItemUiModel.Author(name, it)
            }
        }
        return authorHasil
    }

    fun toRelatedUiModel() : List<DetailItemUiModel.ArticleListItem>? {
        // Entries missing id, title or url are dropped instead of failing the whole list.
        val relatedHasil = related?.mapNotNull { eRel ->
            val relId = eRel?.id
            val relTitle = eRel?.title
            val relUrl = eRel?.url
            if (relId != null && relTitle != null && relUrl != null) {
                DetailItemUiModel.ArticleListItem(relId, relTitle, relUrl)
            } else {
                null
            }
        }
        return relatedHasil
    }

    fun toSourceUiModel() : List<DetailItemUiModel.Source>? {
        // A missing name yields the text "null" rather than being skipped.
        val source_hasil = source?.map { eS -> DetailItemUiModel.Source(eS?.name.toString()) }
        return source_hasil
    }

    fun toTagUiModel() : List<DetailItemUiModel.Tag>? {
        // Null entries are skipped; the fields are passed through as Gson left them.
        val tag_hasil = tag?.mapNotNull { eT -> eT?.let { DetailItemUiModel.Tag(it.id, it.name, it.url) } }
        return tag_hasil
    }


}
