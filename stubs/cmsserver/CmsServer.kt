// Stand-in for the CMS REST server behind CmsApi and UserAppApi: a JDK HttpServer on
// 127.0.0.1 that computes every answer from the JSON data in stubs/cms-data and the request.
package cmsserver

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.BindException
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID

/**
 * Endpoints under /api/: master-token (headers client_id, client_secret of an app in apps.json),
 * then with "Authorization: Bearer <master token>": settings, get-latest-timestamp, pages,
 * pages/{id}, posts/ (skip, limit, search, categories, tags), posts/{id}, categories, tags (a bare
 * list, or {"tags", "total"} when skip or limit is given). A missing or unknown master token gets
 * 419 "Unauthenticated. Invalid Master token.". user/user-app and user/logout take
 * "Authorization: Bearer <admin token>" of users.json; logout ends that token.
 */
class CmsServer(dataDir: File = File("stubs/cms-data")) {
    private val data = HashMap<String, JsonElement>()
    private val masterTokens = HashMap<String, String>()
    private val endedAdminTokens = HashSet<String>()

    /** Each answered CMS request under a master token: its path and the client that the token was issued to. */
    val requests: MutableList<Pair<String, String>> = java.util.Collections.synchronizedList(ArrayList())
    private var server: HttpServer? = null

    init {
        dataDir.listFiles { f -> f.name.endsWith(".json") }!!.forEach { load(it.nameWithoutExtension, it.readText()) }
    }

    /** Replaces one data set (e.g. "settings") for the requests that follow. */
    fun load(name: String, json: String) {
        data[name] = JsonParser.parseString(json)
    }

    /** Waits up to a minute for the port while another build's stand-in holds it. */
    fun start(port: Int): CmsServer {
        server = (1..120).firstNotNullOfOrNull {
            try { HttpServer.create(InetSocketAddress("127.0.0.1", port), 0) } catch (e: BindException) { Thread.sleep(500); null }
        }!!.apply {
            createContext("/api/") { exchange -> try { answer(exchange) } finally { exchange.close() } }
            start()
        }
        return this
    }

    fun stop() {
        server?.stop(0)
    }

    private class Reply(val code: Int, val body: Any)

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path.removePrefix("/api/")
        val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { it.contains("=") }
            .associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val bearer = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        val reply = when {
            path.startsWith("user/") -> userApi(path, bearer, exchange.requestBody.reader().readText())
            path == "master-token" -> masterToken(exchange.requestHeaders.getFirst("client_id"), exchange.requestHeaders.getFirst("client_secret"))
            bearer == null || bearer !in masterTokens -> Reply(419, message("Unauthenticated. Invalid Master token."))
            else -> cms(path, query).also { requests += path to masterTokens[bearer]!! }
        }
        val bytes = Gson().toJson(reply.body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(reply.code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun masterToken(clientId: String?, clientSecret: String?): Reply {
        val app = array("apps").find { it.str("client_id") == clientId && it.str("client_secret") == clientSecret }
            ?: return Reply(401, message("Invalid client credentials."))
        val token = "mt-" + UUID.randomUUID()
        masterTokens[token] = app.str("client_id")!!
        return Reply(200, JsonObject().apply { addProperty("access_token", token); addProperty("token_type", "Bearer") })
    }

    private fun cms(path: String, query: Map<String, String>): Reply {
        val settings = data["settings"]!!.asJsonObject
        return when {
            path == "settings" -> Reply(200, settings)
            path == "get-latest-timestamp" -> Reply(200, JsonObject().apply {
                add("_id", settings["_id"]); add("init_updated_at", settings["init_updated_at"])
            })
            path == "pages" -> Reply(200, data["pages"]!!)
            path == "categories" -> Reply(200, data["categories"]!!)
            path == "tags" -> tags(query)
            path == "posts" || path == "posts/" -> posts(query)
            path.startsWith("pages/") -> byId("pages", path.substringAfter("/"))
            path.startsWith("posts/") -> byId("posts", path.substringAfter("/"))
            else -> Reply(404, message("Not found."))
        }
    }

    private fun byId(set: String, id: String) =
        array(set).find { it.str("id") == id }?.let { Reply(200, it) } ?: Reply(404, message("Not found."))

    /** Newest first; categories and tags are comma-separated ids, a post matching any of them is kept. */
    private fun posts(query: Map<String, String>): Reply {
        val categories = query["categories"]?.split(",")
        val tags = query["tags"]?.split(",")
        val matched = array("posts")
            .filter { post -> query["search"]?.let { post.str("title").orEmpty().contains(it, ignoreCase = true) } ?: true }
            .filter { post -> categories == null || post.ids("categories").any { it in categories } }
            .filter { post -> tags == null || post.ids("tags").any { it in tags } }
            .sortedByDescending { it.str("createdAt") }
        // The filters offered are the categories and tags that the matched posts carry.
        val attributes = JsonArray().apply {
            add(attribute("category", "Categories", "categories", matched))
            add(attribute("post_tag", "Tags", "tags", matched))
        }
        return Reply(200, JsonObject().apply { add("posts", page(matched, query, 20)); add("attributes", attributes) })
    }

    private fun attribute(id: String, label: String, set: String, posts: List<JsonObject>) = JsonObject().apply {
        addProperty("id", id)
        addProperty("label", label)
        addProperty("icon_name", set)
        val used = posts.flatMap { it.ids(set) }.toSet()
        add("values", JsonArray().apply {
            array(set).filter { it.str("id") in used }.forEach { item ->
                add(JsonObject().apply { add("id", item["id"]); add("name", item["name"]) })
            }
        })
    }

    private fun tags(query: Map<String, String>): Reply {
        val matched = array("tags").filter { tag -> query["search"]?.let { tag.str("name").orEmpty().contains(it, ignoreCase = true) } ?: true }
        if (query["skip"] == null && query["limit"] == null) return Reply(200, list(matched))
        return Reply(200, JsonObject().apply { add("tags", page(matched, query, 100)); addProperty("total", matched.size) })
    }

    private fun page(items: List<JsonObject>, query: Map<String, String>, defaultLimit: Int) =
        list(items.drop(query["skip"]?.toInt() ?: 0).take(query["limit"]?.toInt() ?: defaultLimit))

    private fun userApi(path: String, bearer: String?, body: String): Reply {
        val user = array("users").find { it.str("admin_token") == bearer && bearer !in endedAdminTokens }
            ?: return Reply(401, message("Unauthenticated."))
        if (path == "user/logout") {
            endedAdminTokens += bearer!!
            return Reply(200, message("Logged out."))
        }
        if (path != "user/user-app") return Reply(404, message("Not found."))
        val request = if (body.isBlank()) JsonObject() else JsonParser.parseString(body).asJsonObject
        val search = request.str("search_field")
        val product = request.str("product")
        val apps = array("apps").filter { it.str("user_id") == user.str("user_id") }
            .filter { search == null || it.str("app_name").orEmpty().contains(search, ignoreCase = true) }
            .filter { product == null || it.str("product") == product }
        val limit = request["limit"]?.asInt ?: 20
        val pageApps = apps.drop(((request["page"]?.asInt ?: 1) - 1) * limit).take(limit)
        return Reply(200, JsonObject().apply { add("data", list(pageApps)); addProperty("total", apps.size) })
    }

    private fun array(name: String) = data[name]!!.asJsonArray.map { it.asJsonObject }

    private fun list(items: List<JsonObject>) = JsonArray().apply { items.forEach { add(it) } }

    private fun message(text: String) = JsonObject().apply { addProperty("message", text) }

    private fun JsonObject.str(key: String) = get(key)?.takeUnless { it.isJsonNull }?.asString

    private fun JsonObject.ids(key: String) = get(key)?.asJsonArray?.map { it.asString }.orEmpty()
}
