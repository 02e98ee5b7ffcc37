-- A play-url parser script as the backend hands it out: it fetches the episode page through the
-- host, decodes it and returns the status protocol the player reads (status, urls, headers, type).
function resolve(play_url, entry, index)
  local body = httpGet(play_url, { ["X-App"] = ctx.device })
  local page, err = json.decode(body)
  if page == nil then
    return "ERROR", err, 500
  end
  local urls = {}
  for i, source in ipairs(page.sources) do
    urls[#urls + 1] = { name = source.quality, url = source.url .. "?sign=" .. utils.md5(source.url .. entry) }
  end
  local headers = json.encode({ Referer = page.referer, Token = utils.base64_encode(entry) })
  return "OK", json.encode(urls), headers, (#urls > 1) and "multi" or "single"
end
