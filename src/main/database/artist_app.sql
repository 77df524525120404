-- The packaged catalogue: built into assets/artist_app.db by sqlite3 during the build.
-- Every row starts pending (flag_complete 0); the URLs name files on the content host.
CREATE TABLE m_info (artist_id INTEGER, artist_name TEXT, artist_title TEXT, artist_desc TEXT, app_name TEXT, twitter TEXT, server TEXT);
INSERT INTO m_info VALUES (87, 'Rio.N', 'Rio.N Official', 'Singer and songwriter', 'Rio.N', '', 'rion');

CREATE TABLE m_music (album_title TEXT, album_artist TEXT, album_author TEXT, album_date TEXT, album_duration TEXT, album_trak_no INTEGER, album_composer TEXT, album_writer TEXT, album_path TEXT, title TEXT, bg_image_path TEXT, filesize INTEGER, music_url_mp3 TEXT, checksum TEXT, flag_complete INTEGER DEFAULT 0);
INSERT INTO m_music VALUES ('First Light', 'Rio.N', 'Rio.N', '2012-04-01', '03:12', 1, 'Rio.N', 'Rio.N', 'track01.mp3', 'Blue Morning', '', 4521, 'http://www.content-host.example/contents/87/music/track01.mp3', 'c01', 0);
INSERT INTO m_music VALUES ('First Light', 'Rio.N', 'Rio.N', '2012-04-01', '04:05', 2, 'Rio.N', 'Rio.N', 'track02.mp3', 'Night Drive', '', 4521, 'http://www.content-host.example/contents/87/music/track02.mp3', 'c02', 0);
INSERT INTO m_music VALUES ('First Light', 'Rio.N', 'Rio.N', '2012-04-01', '02:58', 3, 'Rio.N', 'Rio.N', 'track03.mp3', 'Paper Moon', '', 4521, 'http://www.content-host.example/contents/87/music/track03.mp3', 'c03', 0);

CREATE TABLE m_vdo (vdo_index INTEGER, vdo_viewCount INTEGER, vdo_html_file TEXT, vdo_title TEXT, vdo_src TEXT, vdo_youtube_id TEXT, vdo_length TEXT, vdo_rating TEXT, vdo_preview TEXT, filesize INTEGER, flag_complete INTEGER DEFAULT 0);
INSERT INTO m_vdo VALUES (1, 120, '', 'Live at Hall', '', 'vid0001', '03:45', '4.5', 'http://www.content-host.example/contents/87/vdo/vid0001.png', 938, 0);
INSERT INTO m_vdo VALUES (2, 80, '', 'Studio Session', '', 'vid0002', '05:10', '4.0', 'http://www.content-host.example/contents/87/vdo/vid0002.png', 794, 0);

CREATE TABLE m_gallery (photo_image_size INTEGER, pic_url TEXT, pic_checksum TEXT, photo_name TEXT, flag_complete INTEGER DEFAULT 0);
INSERT INTO m_gallery VALUES (1006, 'http://www.content-host.example/contents/87/photo/gallery01.png', 'g01', 'gallery01.png', 0);

CREATE TABLE m_home (photo_image_size INTEGER, pimg_image_url TEXT, checksum TEXT, pimg_image TEXT, flag_complete INTEGER DEFAULT 0);
INSERT INTO m_home VALUES (1514, 'http://www.content-host.example/contents/87/home/home01.png', 'h01', 'home01.png', 0);
INSERT INTO m_home VALUES (1349, 'http://www.content-host.example/contents/87/home/home02.png', 'h02', 'home02.png', 0);

CREATE TABLE m_other_pic (photo_image_size INTEGER, pimg_image_url TEXT, checksum TEXT, pimg_image TEXT, type TEXT, flag_complete INTEGER DEFAULT 0);
INSERT INTO m_other_pic VALUES (931, 'http://www.content-host.example/contents/87/other/loading.png', 'o01', 'loading.png', 'loading', 0);
INSERT INTO m_other_pic VALUES (795, 'http://www.content-host.example/contents/87/other/playlist.png', 'o02', 'playlist.png', 'music_playlist', 0);
INSERT INTO m_other_pic VALUES (1007, 'http://www.content-host.example/contents/87/other/player.png', 'o03', 'player.png', 'music_player', 0);

CREATE TABLE m_music_pic (photo_image_size INTEGER, pimg_image_url TEXT, checksum TEXT, pimg_image TEXT, flag_complete INTEGER DEFAULT 0);
