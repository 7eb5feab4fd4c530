/*
 * Captures the generic type List<Category> so Gson can deserialize JSON arrays into it.
 */
package com.fenromex.app34559.network

import com.google.gson.reflect.TypeToken
import app.pagelist.Category

class CategoriesTypeToken : TypeToken<List<Category>>()
